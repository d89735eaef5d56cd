#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar (classes onto the class path, res for aapt), runs
# Debian's aapt to make R and the resource APK, and tells Robolectric where they are.
set -euo pipefail
target=target
res_args=()
packages=()
unpack() { # $1 aar, $2 classes folder
    local dir="${1%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
main_res=("${res_args[@]}") main_packages=("${packages[@]}")
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${main_res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${main_packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.galbevel.kendatirecn
PROPS
