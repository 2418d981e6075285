#!/bin/sh
# Unpacks the AAR dependencies and makes R (com.jinguanjia.R) with Debian's aapt from src/main/res.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
rm -rf "$target/aar-res" "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=""
pkgs="com.ocr.app"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-res/$name"
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/aar-classes" && unzip -qo "$dir/classes.jar")
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/aar-classes" && unzip -qo "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        pkgs="$pkgs:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jinguanjia
PROPS
