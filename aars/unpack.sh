#!/usr/bin/env bash
# Unpacks every AAR that copy-dependencies left in $1/libs: one class jar for all of them
# (with the plain jars beside them), and the lists of res folders and packages that aapt needs.
set -euo pipefail
target=$1
# nothing to do when the class jar is newer than every library
if [ -f "$target/aar-classes.jar" ] && [ -z "$(find "$target/libs" -newer "$target/aar-classes.jar")" ]; then
    exit 0
fi
rm -rf "$target/unpacked" "$target/merged"
mkdir -p "$target/unpacked" "$target/merged"
: > "$target/aar-res-dirs.txt"
: > "$target/aar-packages.txt"
unjar() {
    # unzip exits 11 when a jar has no META-INF to leave out
    unzip -qq -o "$1" -d "$target/merged" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
}
for lib in "$target"/libs/*; do
    name=$(basename "$lib")
    case "$name" in
        *.aar)
            dir="$target/unpacked/${name%.aar}"
            mkdir -p "$dir"
            unzip -q -o "$lib" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unjar "$jar"
            done
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                echo "$dir/res" >> "$target/aar-res-dirs.txt"
                sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
            fi
            ;;
        com.android.*.jar|android.arch.*.jar|androidx.*.jar|com.github.bumptech.*.jar)
            unjar "$lib"
            ;;
    esac
done
rm -f "$target/aar-classes.jar"
(cd "$target/merged" && jar cf "$target/aar-classes.jar" .)
