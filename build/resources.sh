#!/bin/bash
# Unpacks the androidx .aar libraries (classes into target/classes, res for aapt2), compiles and links
# the manifest and res/ with Debian's aapt2 (the libraries' R classes, target/resources.ap_) and writes
# Robolectric's test config. aapt2, not aapt: aapt insists on attr as the first type, and R.java gives
# that type id to anim (R.anim.star = 0x7f010000).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-res $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
rm -f $T/flat/*.zip
FLAT=()
PKGS=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
        FLAT+=($T/flat/$name.zip)
    fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
EXTRA=$(IFS=:; echo "${PKGS[*]:1}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml --warn-manifest-validation \
    -I /usr/share/android-framework-res/framework-res.apk "${FLAT[@]}" $T/flat/app.zip --auto-add-overlay \
    "${ASSETS[@]}" --java $T/generated-sources/r --custom-package "${PKGS[0]}" --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixrovik.lw065
PROPS
