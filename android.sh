#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here; pom.xml runs them.
#   android.sh unpack           unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#                               and puts their classes into target/classes and target/test-classes
#   android.sh aapt FRAMEWORK   compiles src/main/res with the AARs' resources into the R classes
#                               (target/generated-sources/r) and target/app.ap_, which Robolectric loads
set -euo pipefail
cd "$(dirname "$0")/target"

case "$1" in
unpack)
    for kind in main test; do
        out=classes; [ "$kind" = test ] && out=test-classes
        mkdir -p "$out"
        for aar in aar/$kind/*.aar; do
            [ -e "$aar" ] || continue
            dir=aar-unpacked/$kind/$(basename "$aar" .aar)
            rm -rf "$dir"; mkdir -p "$dir"
            (cd "$dir" && jar xf "../../../$aar")
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && (cd "$out" && jar xf "../$jar")
            done
        done
        rm -rf "$out/META-INF"
    done
    ;;
aapt)
    res=() packages=()
    for dir in $(ls -d aar-unpacked/main/*/ | sort); do
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx/core/R.java is part of the sources: aapt must not write a second one.
        [ "$package" != androidx.core ] && packages+=("$package")
    done
    mkdir -p generated-sources/r
    aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$2" \
        -S ../src/main/res "${res[@]}" -A ../src/main/assets -J generated-sources/r \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" -F app.ap_
    ;;
esac
