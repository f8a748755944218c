#!/usr/bin/env bash
# Unpack the AARs Maven resolved and put their jars' classes on the class path
# (main AARs -> target/classes, test-only AARs -> target/test-classes), then run Debian's aapt
# over app + AAR resources -> R.java (app package + every AAR package with resources) and
# resources.ap_ (the binary resources Robolectric loads via test_config.properties).
# args: WORK GEN_DIR CLASSES TEST_CLASSES FRAMEWORK_RES_APK [EXTRA_R_PKGS] [APP_RES_DIRS]
#   EXTRA_R_PKGS: ':'-separated own packages that also need an R class (e.g. com.pelbelor.courseware)
#   APP_RES_DIRS: ':'-separated app res dirs, highest priority first (default src/main/res)
# cwd = module basedir. WORK/aars-main.txt, WORK/aars-all.txt come from dependency:build-classpath.
set -euo pipefail
WORK=$1 GEN=$2 CLASSES=$3 TEST_CLASSES=$4 FW=$5 OWN_PKGS=${6:-} APP_RES_DIRS=${7:-src/main/res}
BASE=$(pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_ASSETS=$BASE/src/main/assets

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
mkdir -p "$WORK/exploded" "$CLASSES" "$TEST_CLASSES"
rm -rf "$WORK/assets"; mkdir -p "$WORK/assets"
if [ -d "$APP_ASSETS" ]; then cp -r "$APP_ASSETS/." "$WORK/assets/"; fi

read_list() { local l=""; IFS= read -r l < "$1" || true; tr ':' '\n' <<<"$l" | sed '/^$/d'; }
mapfile -t main_aars < <(read_list "$WORK/aars-main.txt")
mapfile -t all_aars  < <(read_list "$WORK/aars-all.txt")

# AARs are built by aapt2; Debian's aapt (1) needs a few syntax fixes in values XML:
#  <id name="x"/>                  -> <item type="id" name="x"/>
#  <attr format=".." name="android:x"/> (re-declaring a framework attr) -> <attr name="android:x"/>
fix_res() {
  local f
  [ -d "$1" ] || return 0
  # resource folders for API 30+ name framework resources that API 29's framework-res lacks
  find "$1" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} +
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
      "$f"
  done
  # aapt2 accepts forward @id/x references; aapt needs every id declared: declare the AAR's ids
  # (from its R.txt) in a values file, minus those its values already declare.
  if [ -s "$1/../R.txt" ]; then
    mkdir -p "$1/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      awk '$2=="id"{print $3}' "$1/../R.txt" | sort -u \
        | { grep -vxF -f <(cat "$1"/values*/*.xml 2>/dev/null | grep -oE '<item [^>]*type="id"[^>]*>' | grep -oE 'name="[^"]*"' | cut -d'"' -f2; echo '#') || true; } \
        | sed 's#.*#  <item type="id" name="&"/>#'
      echo '</resources>'; } > "$1/values/zz-aar-ids.xml"
  fi
}

explode() { # aar dest-classes-dir
  local aar=$1 out=$2 dir jar
  dir=$WORK/exploded/$(basename "$aar" .aar)
  local mark=$dir/.done-$(basename "$out")
  if [ ! -f "$mark" ] || [ "$aar" -nt "$mark" ] || [ ! -d "$out" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    fix_res "$dir/res"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' \
          'module-info.class' -d "$out" 2>/dev/null || [ $? -eq 11 ]
      fi
    done
    touch "$mark"
  fi
  echo "$dir"
}

res_args=(); pkgs=()
IFS=':' read -r -a own_res <<<"$APP_RES_DIRS"
for r in "${own_res[@]}"; do if [ -d "$r" ]; then res_args+=(-S "$BASE/$r"); fi; done
IFS=':' read -r -a own_pkgs <<<"$OWN_PKGS"
for p in "${own_pkgs[@]}"; do if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi; done
# Maven's resolution order = dependents before their dependencies = the overlay priority
# we want (aapt: first -S wins; app res first).
for aar in "${main_aars[@]}"; do
  dir=$(explode "$aar" "$CLASSES")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$WORK/assets/"; fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  fi
done
# test-only AARs (e.g. androidx.test:monitor pulled by Robolectric): classes only
for aar in "${all_aars[@]}"; do
  case " ${main_aars[*]} " in *" $aar "*) continue;; esac
  explode "$aar" "$TEST_CLASSES" >/dev/null
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt: ${#res_args[@]} -S args; extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -I "$FW" \
  -A "$WORK/assets" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$WORK/resources.ap_"
# android:lStar (API 31) is not in API-29 framework-res; core >= 1.7 reads
# R.styleable.ColorStateListItem_android_lStar: alias it to the app:lStar index.
{ grep -rlE 'ColorStateListItem_lStar ?=' "$GEN" || true; } | xargs -r sed -i -E \
  's#^([[:space:]]*public static final int )ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1ColorStateListItem_android_lStar=\2;#'
