#!/bin/sh
# Unpacks the AARs that Maven copied (target/aars, target/test-aars), makes the library R classes
# with Debian's aapt (the app's own R.java stays), and puts the AAR classes where Kotlin, javac
# and surefire see them. Called by maven-antrun-plugin with the project's target folder.
set -e
T="$1"
MANIFEST="$2"
RES="$3"
FW=/usr/share/android-framework-res/framework-res.apk
# Done before for the same AARs and the same app resources: nothing to do.
have=$(ls "$T/aars" "$T/test-aars" 2>/dev/null | grep '\.aar$' || true
  find "$MANIFEST" "$RES" "$(dirname "$RES")/assets" -type f -exec ls -l --time-style=+%s {} + 2>/dev/null || true)
[ -f "$T/android-prepared" ] && [ "$(cat "$T/android-prepared")" = "$have" ] && exit 0
for dir in aars test-aars; do
  [ -d "$T/$dir" ] || continue
  out="$T/classes"; [ "$dir" = test-aars ] && out="$T/test-classes"
  mkdir -p "$out"
  for a in "$T/$dir"/*.aar; do
    d="${a%.aar}"; mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$a")" classes.jar res R.txt AndroidManifest.xml)
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  done
done
rm -rf "$T/libres" "$T/generated-r"
mkdir -p "$T/libres" "$T/generated-r"
pkgs=""; resargs=""
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$T/libres/$n"
    find "$T/libres/$n" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    resargs="$resargs -S $T/libres/$n"
  fi
done
aapt package -f -m -J "$T/generated-r" -M "$MANIFEST" -S "$RES" -A "$(dirname "$RES")/assets" $resargs --auto-add-overlay \
  --extra-packages "${pkgs#:}" -I "$FW" -F "$T/belsanor.ap_"
rm -rf "$T/generated-r/fi"
echo "$have" > "$T/android-prepared"
