#!/usr/bin/env bash
# Does for the Maven build what Android's Gradle plugin would: puts each AAR's classes on the class
# path, links the app's, Capacitor's and the AARs' resources into one resource APK with Debian's
# aapt2, and writes the R classes, keeping the numeric ids of the two R classes in src/main/java.
set -euo pipefail
cd "$(dirname "$0")/.."

target=target
framework=/usr/share/android-framework-res/framework-res.apk
capacitor=node_modules/@capacitor/android/capacitor/src/main
maps_errors=node_modules/@capacitor/google-maps/android/src/main/java/com/capacitorjs/plugins/googlemaps/GoogleMapErrors.kt
app_package=com.talvarex.crut

rm -rf "$target/aar" "$target/flat" "$target/generated-sources/r" "$target/generated-sources/kotlin"
mkdir -p "$target/aar" "$target/flat" "$target/classes" "$target/generated-sources/r" \
    "$target/generated-sources/kotlin/com/capacitorjs/plugins/googlemaps"

# Only the errors of the map plugin are used; the rest of that package needs the Maps SDK.
cp "$maps_errors" "$target/generated-sources/kotlin/com/capacitorjs/plugins/googlemaps/"

packages=com.getcapacitor.android
overlays=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
        overlays+=(-R "$target/flat/$name.zip")
    fi
done
aapt2 compile --dir "$capacitor/res" -o "$target/flat/capacitor.zip"
aapt2 compile --dir src/main/res -o "$target/flat/app.zip"

# The kept R classes give the ids that aapt2 must assign: a style field A_B names style A.B.
awk -v pkg="$app_package" '
    /static final class/ { type = $5 }
    /public static int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
        name = $4; id = $6; sub(";", "", id)
        if (type == "style") gsub("_", ".", name)
        printf "%s:%s/%s = 0x%08x\n", pkg, type, name, id
    }' src/main/java/com/talvarex/crut/R.java src/main/java/androidx/coordinatorlayout/R.java \
    > "$target/stable-ids.txt"

aapt2 link -o "$target/resources.apk" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --extra-packages "$packages" --stable-ids "$target/stable-ids.txt" \
    -A "$capacitor/assets" --java "$target/generated-sources/r" \
    "${overlays[@]}" -R "$target/flat/capacitor.zip" -R "$target/flat/app.zip"

# The kept R classes are the ones compiled.
rm "$target/generated-sources/r/com/talvarex/crut/R.java" \
    "$target/generated-sources/r/androidx/coordinatorlayout/R.java"
