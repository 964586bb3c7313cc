#!/usr/bin/env bash
# Prepares what Maven cannot do for an Android app: puts the AARs' classes on the class path,
# compiles the resources with aapt (generating R), stages the sources that are built, and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

# 1. AARs: each unpacked once into target/aar/<name>; its classes.jar (and libs/*.jar) unzipped
#    into target/classes, or into target/test-classes for the test libraries.
packages=()
res_dirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  out=$T/classes
  test=0
  if [[ $name =~ ^androidx\.test\. || $name =~ ui-test ]]; then out=$T/test-classes; test=1; fi
  if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' || true; fi
    done
    # aapt v1 quirks in the libraries' values XML
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
    fi
    touch "$dir/.done" "$out/.aar-$name"
  fi
  if [ $test = 0 ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  fi
done

# 2. Resources: the app's own first, then each library's; R for the app, its retrofit module
#    and each library package.
extra=$(printf '%s\n' com.lanlenor.retrofitlibs "${packages[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -m -J $T/generated-sources/r --extra-packages "$extra" >/dev/null

# 3. Sources: src/main/java less the files listed in build-support/excluded/*.txt
rm -rf $T/staged-src; cp -r src/main/java $T/staged-src
cat build-support/excluded/*.txt | sed 's/#.*//' | while read -r f; do
  if [ -n "$f" ]; then rm -f "$T/staged-src/$f"; fi
done

# 4. Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanlenor.usc
PROPS
