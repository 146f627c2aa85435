#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs Maven fetched on the class path
# (Maven itself leaves AARs off it) and runs Debian's aapt over the app's and the AARs' resources, which
# writes R for the app and for each library package, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
packages=()
# dependency:list gives lines such as "   com.android.support:appcompat-v7:aar:28.0.0:compile"
for coord in $(grep -oE '[^ :]+:[^ :]+:aar:[^ :]+:[a-z]+' "$T/aar-order.txt"); do
    IFS=: read -r group artifact _ _ scope <<< "$coord"
    dir="$T/aar-x/$group.$artifact"
    unzip -q -o "$T/aar/$group.$artifact.aar" -d "$dir"
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out" > /dev/null 2>&1 || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.sylevel
PROPS
