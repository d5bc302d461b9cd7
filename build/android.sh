#!/usr/bin/env bash
# Android's part of the Maven build (Maven itself puts no AAR on a class path and compiles no resources).
#   build/android.sh <framework-res.apk>  unpacks the classes of the AARs in target/aar-classpath.txt into
#                                         target/classes, and compiles src/main/res with the AARs' resources
#                                         by aapt into final R ids (target/generated-sources/r) and target/resources.ap_
#   build/android.sh --test               unpacks the classes of test-only AARs into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

unpack() { # <aar> <classes dir> <work dir>
    rm -rf "$3"; mkdir -p "$3/classes" "$2"
    unzip -qo "$1" -d "$3"
    for jar in "$3"/classes.jar "$3"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3/classes"
    done
    cp -r "$3/classes/." "$2/"
}

if [ "${1:-}" = "--test" ]; then
    main=$(tr ':' '\n' < $T/aar-classpath.txt)
    for aar in $(tr ':' '\n' < $T/aar-test-classpath.txt); do
        grep -qxF "$aar" <<< "$main" || unpack "$aar" $T/test-classes "$T/aar-test/$(basename "$aar" .aar)"
    done
    exit 0
fi

framework=$1
resdirs=(-S src/main/res)
packages=()
for aar in $(tr ':' '\n' < $T/aar-classpath.txt); do
    dir="$T/aar/$(basename "$aar" .aar)"
    unpack "$aar" $T/classes "$dir"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects a few forms of newer resource files: rewrite them
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        resdirs+=(-S "$dir/res")
    fi
    # R is generated only for the libraries whose classes read their own R
    if [ -n "$pkg" ] && grep -rqF "${pkg//.//}/R\$" "$dir/classes"; then
        packages+=("$pkg")
    fi
done

mkdir -p $T/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${resdirs[@]}" "${assets[@]}" \
    -J $T/generated-sources/r -F $T/resources.ap_ ${extra:+--extra-packages "$extra"}
