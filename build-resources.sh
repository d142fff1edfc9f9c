#!/bin/bash
# Run by Maven (generate-sources) after it has copied the AARs into target/aar: unpacks each AAR,
# puts its classes.jar into target/classes, and compiles the app's res together with every AAR's
# res with Debian's aapt into target/resources.ap_ (read by Robolectric) and R.java sources.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
