#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that target/aars.txt lists (their classes into
# target/classes), makes R for the app and every library with Debian's aapt, packs the resources
# and assets into target/resources.ap_ and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
out=$base/target
rm -rf "$out/aar" "$out/generated-sources/r" "$out/assets"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/assets" "$out/classes/com/android/tools"

res_args=(-S src/main/res)
packages=()
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/assets/"
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    dir=$out/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # A library of resources alone ships an empty classes.jar, which unzip refuses.
    [ -f "$dir/classes.jar" ] && unzip -Z1 "$dir/classes.jar" &>/dev/null && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name=.../>, an attr listed twice in one styleable, android: attrs
        # given a format inside a styleable, and an @id/ in a layout before the view that declares it.
        find "$dir/res" -name '*.xml' -path '*values*' -exec perl -0pi -e '
            s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            s{(<attr\b[^>]*>)}{my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge;
            s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{
                my ($o, $b, $c) = ($1, $2, $3); my %seen;
                $b =~ s{(<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>))}{$seen{$2}++ ? "" : $1}gse;
                "$o$b$c" }gse;' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    ${extra:+--extra-packages "$extra"}

cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.defencematrimony
EOF
