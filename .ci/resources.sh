#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, and links the app's resources with Debian's aapt into R.java and target/aapt/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars/exploded $T/classes $T/test-classes $T/aapt $T/generated-sources/r
main=$(tr ':' '\n' < $T/aars/main.txt | grep . | sort -u || true)
test=$(tr ':' '\n' < $T/aars/test.txt | grep . | sort -u || true)

explode() { # AAR -> its folder under target/aars/exploded, unzipped once
    local dir=$T/aars/exploded/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir.tmp" && unzip -q -o "$1" -d "$dir.tmp" && mv "$dir.tmp" "$dir"
    fi
    echo "$dir"
}
classes() { # AAR folder, destination: its classes.jar and libs/*.jar unzipped there once
    [ -f "$1/.unpacked-$(basename "$2")" ] && return
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    touch "$1/.unpacked-$(basename "$2")"
}

res=() assets=() packages=()
for aar in $main; do
    dir=$(explode "$aar")
    classes "$dir" $T/classes
done
for aar in $test; do
    grep -qxF "$aar" <<<"$main" && continue
    dir=$(explode "$aar")
    classes "$dir" $T/test-classes
done
for aar in $test; do
    dir=$(explode "$aar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

gen=$T/aapt/gen
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res[@]}" -A src/main/assets "${assets[@]}" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/aapt/resources.ap_
rm -f "$gen/com/evretra/app/Manifest.java"

# copy only the R files that changed, so javac does not recompile everything each build
(cd "$gen" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$gen/$f" "$T/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$T/generated-sources/r/$f")" && cp "$gen/$f" "$T/generated-sources/r/$f"
    fi
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=com.evretra.app
PROPS
