#!/usr/bin/env bash
# Android side of the Maven build, run at generate-sources from the project root:
# 1. target/sources: a symlink forest of src/main/java without the pom's <app.excluded> files;
# 2. each AAR's classes into target/classes (test-only AARs into target/test-classes);
# 3. aapt links src/main/res with every AAR's res: R.java for the app and each library package,
#    and the resource APK that Robolectric reads through test_config.properties.
set -euo pipefail
framework=$1
excluded=" $(echo ${2:-}) "
top=$(pwd)
t=$top/target

rm -rf "$t/sources"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  case "$excluded" in *" $f "*) continue ;; esac
  mkdir -p "$t/sources/$(dirname "$f")"
  ln -s "$top/src/main/java/$f" "$t/sources/$f"
done

# Unpacks one AAR once: its res (rewritten where aapt 10 can't read it) and its jars into $2.
unpack() {
  local aar=$1 classes=$2 name d
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"|\1|g' \
        -e 's|<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")|<attr \1|g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qo "$j" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
        # Kotlin finds top-level extensions (lifecycleScope, …) through the module files.
        unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
      fi
    done
    touch "$d/.done"
  fi
}

mkdir -p "$t/classes" "$t/test-classes"
res_args=() pkgs=()
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t/classes"
  d=$t/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aars/test/*.aar; do
  if [ ! -f "$t/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$t/test-classes"; fi
done

gen=$t/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.tornerel.deviceinfo
EOF
