#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, generate-sources phase).
#   $1 = basedir, $2 = build dir, $3 = optional further R packages (a:b:c) for this module's own code,
#   $4 = the jetifier's class path
#   reads $2/aars.txt (dependency:build-classpath of every AAR)
#   and $2/kotlin-plugins/*.jar (dependency:copy)
# 1. un-shades the Kotlin compiler plugins for kotlin-maven-plugin's unshaded compiler
# 2. jetifies each AAR built on the support library, unpacks each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
# 3. aapt: R.java for the app and for every AAR package with resources, resource apk with assets
# 4. compiles the R classes into target/classes, writes Robolectric's test_config.properties
set -euo pipefail
base=$1; build=$2; more=${3:-}; jetifier=${4:-}; list=$build/aars.txt
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aar=$build/aar; gen=$build/generated-sources/aapt; classes=$build/classes
rm -rf "$aar" "$gen"; mkdir -p "$aar/app" "$gen" "$classes" "$build/test-classes/com/android/tools"

for_aapt1() {  # rewrite, in a copy, what aapt2 accepts and aapt v1 does not
  # <id name=".."/> is unknown; <attr format=".." name="android:x"/> counts as a redefinition
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=("[^"]*")#<item type="id" name=\1#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # an id must be declared before a layout refers to it: let every reference declare it
  find "$1" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

for j in "$build"/kotlin-plugins/*.jar; do
  [ -f "$j" ] && java "$base/src/build/Unshade.java" "$j" "$j.tmp" && mv "$j.tmp" "$j"
done

cp -r "$base/src/main/res" "$aar/app/res"; for_aapt1 "$aar/app/res"
res=(-S "$aar/app/res"); assets=(); pkgs=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
IFS=: read -r -a files < "$list" || true  # no trailing newline
for f in "${files[@]}"; do
  [ -n "$f" ] || continue
  d=$aar/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ] && grep -qa 'android/support/' <(unzip -p "$d/classes.jar") \
     && ! grep -qa 'androidx/' <(unzip -p "$d/classes.jar"); then
    java -cp "$jetifier" "$base/src/build/Jetify.java" "$f" "$d.aar"
    rm -rf "$d"; unzip -qo "$d.aar" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    for_aapt1 "$d/res"; res+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${more//:/ } | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$build/resources.ap_"
set +x
find "$gen" -name R.java > "$build/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$classes" @"$build/r-sources.txt"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
PROPS
