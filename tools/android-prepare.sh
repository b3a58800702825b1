#!/usr/bin/env bash
# Prepares the Android parts that Maven cannot: AAR classes onto the class path, resources compiled and
# linked by Debian's aapt2 into target/resources.ap_ (the package Robolectric loads), R classes, and the
# source tree without the files listed in tools/excluded-sources.txt.
# Usage: tools/android-prepare.sh target/aar-classpath.txt target/tools/jetifier-core.jar
set -euo pipefail
CP_FILE=$1
JETIFIER=$2
T=target
PKG=com.yanyue.kejicompany
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/aapt2/flat $T/generated-sources/r

# 1. Sources: src/main/java less the excluded files (hard links keep mtimes).
rm -rf $T/src-main.tmp
cp -al src/main/java $T/src-main.tmp
{ grep -v '^\s*\(#\|$\)' tools/excluded-sources.txt || true; } | while read -r f; do
  if [ -e "$T/src-main.tmp/$f" ]; then rm -f "$T/src-main.tmp/$f"; else echo "excluded file not found: $f" >&2; fi
done
rm -rf $T/src-main && mv $T/src-main.tmp $T/src-main

# 2. AARs: unpack once, classes (jetified where built on the support library) into target/classes.
IFS=":" read -r -a AARS < "$CP_FILE" || true
FLATS=()
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    find "$dir" -regextype posix-extended -regex '.*/res/[a-z]+(-[a-zA-Z0-9+]+)*-v(3[0-9]|[4-9][0-9])' -type d -prune -exec rm -rf {} +
  fi
  if [ ! -e "$T/classes/.aar-$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if ! [[ "$aar" == */androidx/* ]] && unzip -p "$jar" '*.class' 2>/dev/null | grep -a 'android/support/' >/dev/null; then
        java tools/Jetify.java "$JETIFIER" "$jar" "$dir/jetified.jar"
        jar="$dir/jetified.jar"
      fi
      unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' -d $T/classes
    done
    touch "$T/classes/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    flat=$T/aapt2/flat/$name.zip
    [ -f "$flat" ] || aapt2 compile --dir "$dir/res" -o "$flat"
    FLATS=("$flat" "${FLATS[@]}")   # reverse Maven order: the first wins over later ones
  fi
done

# 3. Resources: app res compiled when changed, linked against framework-res plus a stub for newer attrs.
if [ ! -f $T/resources.ap_ ] || [ ! -f $T/aapt2/stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml tools -newer $T/aapt2/stamp 2>/dev/null | head -1)" ] \
   || [ -n "$(find src/main/java -name R.java -newer $T/aapt2/stamp | head -1)" ]; then
  rm -f $T/aapt2/flat/app.zip
  aapt2 compile --dir src/main/res -o $T/aapt2/flat/app.zip
  if [ ! -f $T/aapt2/android-stub.apk ]; then
    aapt2 compile --dir tools/android-stub/res -o $T/aapt2/android-stub.zip
    aapt2 link -o $T/aapt2/android-stub.apk --manifest tools/android-stub/AndroidManifest.xml -I $FRAMEWORK $T/aapt2/android-stub.zip
  fi
  python3 tools/stable_ids.py $PKG src/main/java > $T/aapt2/stable-ids.txt
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  ASSETS=()
  [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
  RARGS=()
  for f in "${FLATS[@]}"; do RARGS+=(-R "$f"); done
  aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FRAMEWORK -I $T/aapt2/android-stub.apk \
    --auto-add-overlay --no-version-vectors "${RARGS[@]}" -R $T/aapt2/flat/app.zip "${ASSETS[@]}" \
    --java $T/generated-sources/r --stable-ids $T/aapt2/stable-ids.txt --output-text-symbols $T/aapt2/R.txt
  python3 tools/gen_r.py $T/aapt2/R.txt $T/generated-sources/r $T/aars com.tencent.qcloud.tuikit.tuichat
  touch $T/aapt2/stamp
fi
