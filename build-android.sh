#!/usr/bin/env bash
# Does for Maven what Android's build would: unpacks the AARs that maven-dependency-plugin copied to
# target/dependency, puts the classes of each one's classes.jar into target/classes, links the
# app's and the AARs' resources with aapt2 into target/resources.ap_, and compiles the libraries'
# R classes. The checked-in R.java stays the app's R (src/main/res/values/public.xml pins its ids).
set -euo pipefail
cd "$(dirname "$0")/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf aar flat gen && mkdir -p aar flat gen classes
libraries=() packages=()
for aar in dependency/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "aar/$name"
    [ -f "aar/$name/classes.jar" ] && unzip -qo "aar/$name/classes.jar" -d classes
    packages+=("$(grep -o 'package="[^"]*"' "aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
    [ -n "$(ls -A "aar/$name/res" 2>/dev/null)" ] || continue
    # android:lStar is newer than the platform-29 framework-res, so it becomes a local attribute.
    [ -f "aar/$name/res/values/values.xml" ] && sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "aar/$name/res/values/values.xml"
    aapt2 compile --dir "aar/$name/res" -o "flat/$name.zip"
    libraries+=(-R "flat/$name.zip")
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -I "$FRAMEWORK" --manifest ../src/main/AndroidManifest.xml --auto-add-overlay \
    "${libraries[@]}" -R flat/app.zip --java gen \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o resources.ap_
rm -r gen/com/example/rba
javac -nowarn -d classes $(find gen -name R.java)
