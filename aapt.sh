#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aars, puts its classes in target/classes and links
# its res/ with the app's own through Debian's aapt, which writes R for the app and each library.
set -e
cd target/aars
res=() packages=()
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d ../classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J ../generated-sources/r -F ../resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
