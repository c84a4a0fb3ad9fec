#!/usr/bin/env bash
# android-resources.sh <project root> <build dir> <framework jar/apk for aapt2 -I>
# Called by exec-maven-plugin in generate-sources. Needs Debian's `aapt` package (aapt2), unzip, perl.
#  1. extracts the AARs maven-dependency-plugin copied to <build>/aars/{main,test};
#     test-only AARs' classes.jar (androidx.test:monitor, ...) are unzipped into <build>/test-classes
#  2. inlines <macro> resources (Debian's aapt2 is Android 10's: it predates <macro>)
#  3. aapt2 compile per library + aapt2 link (libraries as overlays, app last) against <framework>
#     -> <build>/generated-sources/r/<app pkg>/R.java, <build>/android/R.txt, <build>/android/resources.ap_
#  4. library R classes (their code reads their own R) from each AAR's R.txt with the final IDs
# The framework is the android-all 14 jar (AndroidManifest.xml + resources.arsc at its root):
# Debian's framework-res.apk is API 29 (no android:lStar, android:color/system_*, needed by
# core 1.9 / material 1.11); android-all 15's resources.arsc is unreadable by this aapt2.
set -euo pipefail
BASE=$1; BUILD=$2; FW=$3
HERE=$(cd "$(dirname "$0")" && pwd)
X=$BUILD/aar-x; GEN=$BUILD/generated-sources/r; OUT=$BUILD/android
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing" >&2; exit 1; }
rm -rf "$X" "$GEN" "$OUT"; mkdir -p "$X/main" "$X/test" "$GEN" "$OUT/flat" "$BUILD/test-classes"
shopt -s nullglob

for kind in main test; do
  for a in "$BUILD"/aars/$kind/*.aar; do
    d="$X/$kind/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qq -o "$a" -d "$d"
    if [ $kind = test ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do unzip -qq -o "$j" -d "$BUILD/test-classes"; done
    fi
  done
done
rm -f "$BUILD/test-classes/META-INF/MANIFEST.MF"
# Debian's aapt2 crashes (SIGSEGV) linking androidx.media's notification layouts beside material's:
# they are left out (MediaStyle's big/custom templates).
rm -rf "$X"/main/androidx.media.media/res/layout

MACRO_FILES=$(grep -rl "<macro" "$X"/main/*/res/values* || true)
if [ -n "$MACRO_FILES" ]; then
  perl -0777 -ne 'while(/<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/g){print "$1\t$2\n"}' $MACRO_FILES > "$X/macros.tsv"
  perl -0777 -i -pe 's/[ \t]*<macro\s+name="[^"]+"\s*>[^<]*<\/macro>\s*\n?//g' $MACRO_FILES
  grep -rl "@macro/" "$X"/main/*/res | xargs -r perl -i -e '
    BEGIN { open M, "<", shift or die; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    while (<>) { s{\@macro/(\w+)}{exists $m{$1} ? $m{$1} : die "unknown macro $1\n"}ge; print }' "$X/macros.tsv"
fi

OVERLAYS=(); LIBR=()
for d in "$X"/main/*; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$OUT/flat/$n.zip"
    OVERLAYS+=(-R "$OUT/flat/$n.zip")
  fi
  if [ -s "$d/R.txt" ]; then LIBR+=("$pkg=$d/R.txt"); fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$OUT/flat/app.zip"

# the code's own R packages besides the manifest's; ids that the code writes as numbers are fixed
# by src/main/stable-ids.txt
EXTRA=com.zenlano.lib:evdarix.milibrisreader:com.evdarix.onereader:com.valredex.xpraudio
STABLE=(); [ -f "$BASE/src/main/stable-ids.txt" ] && STABLE=(--stable-ids "$BASE/src/main/stable-ids.txt")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt2 link -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --extra-packages "$EXTRA" "${STABLE[@]}" "${ASSETS[@]}" \
  --auto-add-overlay "${OVERLAYS[@]}" -R "$OUT/flat/app.zip" \
  --java "$GEN" --output-text-symbols "$OUT/R.txt" \
  -o "$OUT/resources.ap_" 2>&1 | { grep -v "Unknown chunk type '200'" >&2 || true; }
[ -f "$OUT/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }

perl "$HERE/gen-lib-r.pl" "$OUT/R.txt" "$GEN" "${LIBR[@]}"
echo "android-resources: ${#OVERLAYS[@]} overlay args, ${#LIBR[@]} library R classes, $OUT/resources.ap_"
