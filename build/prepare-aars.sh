#!/usr/bin/env bash
# Build step (generate-sources): unpacks every resolved AAR onto the class path, jetifies the old
# support-library ones, and runs Debian's aapt over the app's and the AARs' resources to make R.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
list="$target/aar-list.txt"; stamp="$target/aars/.stamp"
hash=$( { cat "$list" "$0" "$base/build/Jetify.java" "$base/src/main/AndroidManifest.xml";
          { find "$base/src/main/res" "$base/src/main/assets" -type f 2>/dev/null || true; } | sort | xargs -r sha1sum; } | sha1sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$hash" ] && [ -f "$target/resources.ap_" ]; then
  echo "AARs and resources up to date"; exit 0
fi
rm -rf "$target/aars" "$target/jetified" "$target/generated-sources/aapt"
mkdir -p "$target/aars" "$target/jetified" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

# 1. jetify the AARs whose classes still name the old support library
jobs=(); names=(); declare -A file
while IFS= read -r line; do
  line="${line%% -- *}"; line="$(echo "$line" | xargs)"
  [[ "$line" == *:aar:* ]] || continue
  IFS=: read -r group artifact _ version scope path <<<"$line"
  name="${group}__${artifact}"; names+=("$name"); file[$name]="$path|$scope"
  unzip -p "$path" classes.jar > "$target/jetified/probe.jar" 2>/dev/null || true
  if [[ "$group" != androidx.* ]] && [ "$(unzip -p "$target/jetified/probe.jar" 2>/dev/null | grep -ac 'android/support/')" != 0 ]; then
    jobs+=("$path" "$target/jetified/$name.aar"); file[$name]="$target/jetified/$name.aar|$scope"
  fi
done < "$list"
rm -f "$target/jetified/probe.jar"
if [ ${#jobs[@]} -gt 0 ]; then java -cp "$target/jetifier/*" "$base/build/Jetify.java" "${jobs[@]}"; fi

# 2. unpack each AAR; its jars go into the (test-)classes folder
resdirs=(); assetdirs=(); packages=()
for name in "${names[@]}"; do
  IFS='|' read -r path scope <<<"${file[$name]}"
  dir="$target/aars/$name"; mkdir -p "$dir"; unzip -qo "$path" -d "$dir"
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    tmp="$dir/.jar"; rm -rf "$tmp"; mkdir -p "$tmp"; unzip -qo "$jar" -d "$tmp" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true
    if [ -d "$tmp/META-INF/services" ]; then
      mkdir -p "$out/META-INF/services"
      for s in "$tmp"/META-INF/services/*; do cat "$s" >> "$out/META-INF/services/$(basename "$s")"; echo >> "$out/META-INF/services/$(basename "$s")"; done
      rm -rf "$tmp/META-INF/services"
    fi
    cp -r "$tmp"/. "$out"/; rm -rf "$tmp"
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ]; then
    # what Debian's aapt (v1, API 29) cannot read in newer AAR resources
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9])(-.*)?$' -exec rm -rf {} +
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && assetdirs+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then packages+=("$pkg"); fi
done

# 3. aapt: the app's resources first (they win), then every AAR's
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
assets+=("${assetdirs[@]}")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_" --extra-packages "$extra"
rm -f "$target/generated-sources/aapt/androidx/cardview/R.java"
echo "$hash" > "$stamp"
