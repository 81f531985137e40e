#!/bin/bash
# Android resources without the Android Gradle plugin, for a Robolectric host.
# Argument: the build directory (default target/).
# In:  target/aars.txt (every AAR, ':'-separated, from dependency:build-classpath)
# Out: target/classes/ (each AAR's classes.jar and libs/*.jar), target/generated-sources/r (R for the app and every AAR),
#      target/resources.ap_ (binary resources), target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
manifest_pkg() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*="\(.*\)"/\1/'; }
app_pkg=$(manifest_pkg src/main/AndroidManifest.xml)
rm -rf "$T/aar" "$T/jetify" "$T/aapt-ids" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
extra=()
IFS=: read -ra aars < "$T/aars.txt" || true
for a in "${aars[@]}"; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  # classes built against the old support library (outside androidx) are jetified first
  dest="$T/classes"
  case "$a" in */androidx/*|*/com/google/android/*) ;; *)
    if unzip -p "$d/classes.jar" 2>/dev/null | grep -a 'android/support/' >/dev/null; then dest="$T/jetify"; fi ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(manifest_pkg "$d/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ] && ! { [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; }; then extra+=("$p"); fi
done
if [ -d "$T/jetify" ]; then
  java tools/Jetify.java "$T/jetify"
  cp -r "$T/jetify/." "$T/classes/"
fi
# aapt 1 can't read <id name=".."/> in values, nor a format on a framework attr inside <declare-styleable>
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
# nor @id/x above the @+id/x that declares it: declare every @+id up front
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res 2>/dev/null | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
res+=(-S "$T/aapt-ids")
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
PROPS
