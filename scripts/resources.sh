#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources), run from the project's root.
# - unpacks each AAR that Maven copied to target/aars and puts its classes in target/classes;
# - runs Debian's aapt over src/main/res and every AAR's res/: R classes for com.pellabex and each
#   library package in target/generated-sources/r, and the resource package target/resources.ap_
#   whose manifest carries the application id (BuildConfig.APPLICATION_ID), with src/main/assets;
# - writes the test_config.properties through which Robolectric loads that package.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
app_id=$(sed -n 's/.*APPLICATION_ID = "\(.*\)";/\1/p' src/main/java/com/pellabex/BuildConfig.java)

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res" -A "$root/src/main/assets")
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do
        [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not know the aapt2-only <id name="x"/> tag.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
# The resource table is named for the application id, as the app looks its resources up by name
# under getPackageName(); R stays in com.pellabex.
sed "s/package=\"com.pellabex\"/package=\"$app_id\"/" "$root/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
    -M "$target/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" --custom-package com.pellabex \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.pellabex
EOF
