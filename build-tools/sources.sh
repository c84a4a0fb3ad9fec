#!/usr/bin/env bash
# sources.sh <source root> <left-out list> <dest>: copies the first commit's sources to <dest>,
# less the files that the left-out list names (first word of each line; '#' starts a comment).
set -euo pipefail
SRC=$1; LIST=$2; DEST=$3
rm -rf "$DEST"; mkdir -p "$DEST"; cp -a "$SRC/." "$DEST/"
n=0
while read -r path _; do
  case "$path" in ''|'#'*) continue;; esac
  [ -e "$DEST/$path" ] || { echo "sources.sh: $path in $LIST is not in $SRC" >&2; exit 1; }
  rm -f "$DEST/$path"; n=$((n+1))
done < "$LIST"
echo "sources: $(find "$DEST" -name '*.kt' -o -name '*.java' | wc -l) files in the build, $n left out ($LIST)"
