#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every .aar
# dependency to target/aar (compile+runtime scope) and target/aar-test (all scopes).
#  1. unpacks each AAR; its classes.jar (+ libs/*.jar) goes to target/classes
#     (test-only AARs, e.g. androidx.test:monitor from Robolectric, to target/test-classes);
#  2. rewrites aapt2-only resource syntax so that Debian's aapt v1 (API 29 framework) accepts it;
#  3. runs aapt once: R.java for the app package and every library package, plus target/resources.ap_
#     (the resources apk that Robolectric loads, see src/test/resources/com/android/tools/test_config.properties).
# Usage: android-res.sh <basedir> <build dir> <framework-res.apk> <java.home>   (uses unzip if present, else the JDK's jar)
set -euo pipefail
B=$1 T=$2 FW=$3 JAR=$4/bin/jar
X=$T/aar-unpacked GEN=$T/generated-sources/aapt
rm -rf "$X" "$GEN" && mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"
S=() P=()
unz() { if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }
for aar in "$T"/aar-test/*.aar; do
  name=$(basename "$aar" .aar) d=$X/$name
  mkdir -p "$d" && unz "$aar" "$d"
  out=$T/classes; [ -f "$T/aar/$name.aar" ] || out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$out"; fi
  done
  if [ ! -s "$d/R.txt" ]; then continue; fi           # no resources: its code uses no R class
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ ! -d "$d/res" ]; then continue; fi
  # <macro> (material 1.9+): inline every @macro/name reference, then drop the definitions
  sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([<"]\\)#\2\\1#g|p' \
    "$d"/res/values*/*.xml > "$d/macros.sed"
  if [ -s "$d/macros.sed" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" -e '/<macro name=/d' {} +
  fi
  # values: <id name=".."/> tags; android: attrs re-declared with a format (constraintlayout);
  # android:lStar (API 31, core 1.7+) -> local attr android_lStar, so R.styleable.*_android_lStar exists;
  # <dimen>30%</dimen> fractions (material)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
  # aapt2 accepts forward "@id/x" references inside a file, aapt v1 needs "@+id/x"
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  # -v30+ folders use framework attrs/colors newer than the API-29 framework-res (dynamic colors etc.)
  rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-*
  S+=(-S "$d/res")
done
ASSETS=(); if [ -d "$B/src/main/assets" ]; then ASSETS=(-A "$B/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${S[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -F "$T/resources.ap_"
# copy-dependencies never deletes: drop the staging copies so a version change cannot leave stale AARs
rm -rf "$T/aar" "$T/aar-test"
