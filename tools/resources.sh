#!/bin/sh
# Unpacks the AARs listed in $AARS (Maven's order, dependents first), puts their classes into
# target/classes, and compiles the app's and the AARs' resources with Debian's aapt: R classes into
# target/generated-sources/r, the resource package into target/resources.ap_ (read by Robolectric).
set -e
T=$(pwd)/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/classes"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
S=""
P=""
for a in $(echo "$AARS" | tr ':' ' '); do
    d="$T/aar/$(basename "$a" .aar)"
    mkdir -p "$d/res"
    (cd "$d" && jar xf "$a")
    if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then rm -f "$d/AndroidManifest.xml"; fi
    if [ -f "$d/AndroidManifest.xml" ]; then
        P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
    S="$S -S $d/res"
done
rm -rf "$T/classes/META-INF"
# aapt v1 reads neither aapt2's <id> tags, redefined android: attrs with a format, nor forward @id references.
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find "$T/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
A=""
if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S $A \
    --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.zenbevel
END
