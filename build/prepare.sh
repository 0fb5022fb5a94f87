#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): puts the classes of every AAR dependency on the class paths,
# links all resources (the AARs' and src/main/res) with aapt2 into target/res.apk, keeping the ids of the
# two hand-written R classes (stable ids made from them), generates R.java for com.galnera.hykn and each
# AAR package, and writes Robolectric's test_config.properties.
#   usage: prepare.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$1
FW=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
X=$T/aar-x
RC=$T/res-compiled
GEN=$T/generated-sources/r
rm -rf "$X" "$RC" "$GEN"
mkdir -p "$X" "$RC" "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

unpack_jars() { # aar-dir dest
    if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -d "$2" || [ $? -eq 11 ]; fi
    for j in "$1"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2" || [ $? -eq 11 ]; fi
    done
    rm -f "$2/module-info.class" "$2"/META-INF/versions/*/module-info.class "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

LIBS=()
PKGS=()
for scope_dir in "$T"/aars/*; do
    [ -d "$scope_dir" ] || continue
    scope=$(basename "$scope_dir")
    dest=$T/classes
    [ "$scope" = test ] && dest=$T/test-classes
    for aar in "$scope_dir"/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        d=$X/$name
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        unpack_jars "$d" "$dest"
        if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            # android:lStar is unknown to Android 10's framework-res: keep it as a plain attr name
            { grep -rl 'android:lStar' "$d/res" || true; } | xargs -r sed -i 's/android:lStar/lStar/g'
            aapt2 compile --dir "$d/res" -o "$RC/$name.zip"
            LIBS+=("$RC/$name.zip")
        fi
        if [ -s "$d/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
            [ -n "$pkg" ] && PKGS+=("$pkg")
        fi
    done
done
rm -rf "$T/aars"

# the app's own resources, compiled as the overlay
APP=()
if [ -d "$BASE/src/main/res" ] && [ -n "$(ls -A "$BASE/src/main/res")" ]; then
    aapt2 compile --dir "$BASE/src/main/res" -o "$RC/app.zip"
    APP=(-R "$RC/app.zip")
fi
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$T/assets/"; fi

python3 "$BASE/build/stable_ids.py" "$BASE" > "$T/stable-ids.txt"

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com\.galnera\.hykn$' | paste -sd: -)
aapt2 link -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
    -A "$T/assets" --java "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
    --stable-ids "$T/stable-ids.txt" \
    -o "$T/res.apk" "${LIBS[@]}" "${APP[@]}"
# undo the lStar rename in the generated R classes
{ grep -rl 'ColorStateListItem_lStar' "$GEN" || true; } | xargs -r sed -i 's/ColorStateListItem_lStar/ColorStateListItem_android_lStar/g'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/res.apk
android_custom_package=com.galnera.hykn
EOF
