#!/usr/bin/env bash
# The Android step of the Maven build (generate-sources): android-resources.sh BASEDIR TARGET PACKAGE
# 1. jetify the android.support AARs; 2. unpack every AAR's classes onto the class paths;
# 3. aapt2 compile + link the app's and the libraries' res against Debian's framework-res.apk, with the ids of the
#    committed androidx/cardview/R.java pinned; 4. an R class per library package; 5. Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2; pkg=$3
tools=$target/build-tools; work=$target/android; framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$target/generated-sources/r" && mkdir -p "$work/res" "$work/aar" "$target/generated-sources/r" "$target/r-txt" "$target/classes" "$target/test-classes"
java -cp "$tools/asm.jar:$tools/asm-commons.jar" "$base/src/build/AarTool.java" jetify "$tools/jetifier-core.jar" "$target/aar/main"

overlays=(); rclasses=()
for scope in main test; do
  [ "$scope" = main ] && classes=$target/classes || classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$work/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null  # quiet: jars without META-INF
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/res/$name.zip"
      overlays+=(-R "$work/res/$name.zip")
    fi
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is committed (src/main/java/androidx/cardview/R.java): none is generated for it
    [ -f "$dir/R.txt" ] && [ -n "$lib" ] && [ "$lib" != androidx.cardview ] && rclasses+=("$lib=$dir/R.txt")
  done
done

# pin the ids of the committed androidx.cardview R class
awk -v pkg="$pkg" '/static final class/ { type = $5 }
  /public static final int [A-Za-z_]+ = [0-9]+;/ && type != "styleable" {
    name = $5; if (type == "style") gsub(/_/, ".", name); sub(/;/, "", $7)
    printf "%s:%s/%s = 0x%08x\n", pkg, type, name, $7 }' "$base/src/main/java/androidx/cardview/R.java" > "$work/stable-ids.txt"

aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" --auto-add-overlay --stable-ids "$work/stable-ids.txt" \
  --output-text-symbols "$target/r-txt/R.txt" "${overlays[@]}" -R "$work/app.zip"
java -cp "$tools/asm.jar:$tools/asm-commons.jar" "$base/src/build/AarTool.java" r-classes "$target/r-txt/R.txt" "$target/generated-sources/r" "${rclasses[@]}"

config=$target/generated-test-resources/android/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" "$pkg" > "$config/test_config.properties"
