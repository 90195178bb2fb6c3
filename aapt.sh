#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied into target/aar/main and
# target/aar/test: unpacks them, puts their classes on the class path, makes R.java with Debian's aapt, and packs
# the resources and assets into the APK that Robolectric reads through test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
t=$top/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(-S "$top/src/main/res")
pkgs=()
for a in "$t"/aar/*/*.aar; do
    mkdir -p "${a%.aar}" && (cd "${a%.aar}" && jar xf "$a")
done
for d in "$t"/aar/main/*/; do
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
    if [ -d "$d/res" ]; then
        # aapt 1 knows <item type="id" name="..."/>, not the shorter <id name="..."/>.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for d in "$t"/aar/test/*/; do
    [ -f "$d/classes.jar" ] && (cd "$t/test-classes" && jar xf "$d/classes.jar")
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=jp.elletor.commontest001
EOF
