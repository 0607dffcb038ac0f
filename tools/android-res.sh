#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   android-res.sh APP_PACKAGE SRC_MAIN_DIR TARGET_DIR FRAMEWORK_RES_APK [EXTRA_PACKAGES]
# 1. unpacks each AAR listed (in Maven's resolution order) by dependency:build-classpath
#    into target/aar/<name>/ (test-only AARs into target/aar-test/<name>/);
# 2. extracts their classes.jar and libs/*.jar into target/classes (test ones into target/test-classes),
#    where javac, surefire and exec see them, and again into target/kotlinc/aar-classes (aar-test-classes)
#    for kotlinc, which can't resolve nested library classes in its own output directory;
# 3. runs Debian's aapt over the app's res plus every AAR's res (app first: the first -S wins, then the AARs
#    in Maven's order): R.java for the app package, R.txt, and target/resources.ap_ that Robolectric loads;
# 4. writes the R class of each library package from its R.txt with the app's values (tools/lib-r.awk);
# 5. copies the app's R into each of EXTRA_PACKAGES (comma-separated): packages of the app that import
#    their R under their own name get the same class, with the same ids.
set -euo pipefail
app_pkg=$1 src=$2 target=$3 framework=$4 extra=${5:-}

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  bash "$(dirname "$0")/setup-debian.sh"   # apt-get install aapt android-framework-res unzip
fi

read_list() { # LIST_FILE -> one AAR path a line (build-classpath writes them ':'-separated)
  if [ -s "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; fi
}

unpack() { # UNPACK_DIR CLASSES_DIR KOTLINC_CLASSES_DIR < AAR paths -> prints the unpacked dirs in the same order
  local dest=$1 a name d j c
  shift
  mkdir -p "$dest" "$@"
  while read -r a; do
    # <group's last segment>.<artifactId-version>: android.arch.core:runtime and
    # android.arch.lifecycle:runtime are both runtime-1.1.1.aar
    name=$(basename "$(dirname "$(dirname "$(dirname "$a")")")").$(basename "$a" .aar)
    d=$dest/$name
    if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$a" -d "$d"
      touch "$d/.unpacked"
    fi
    for c in "$@"; do
      [ ! -f "$c/.aar-$name" ] || continue
      # META-INF stays: a Kotlin AAR's META-INF/*.kotlin_module is how kotlinc finds its top-level functions
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$c"; fi
      done
      touch "$c/.aar-$name"
    done
    echo "$d"
  done
}

mapfile -t main_aars < <(read_list "$target/aar-main.txt" | unpack "$target/aar" "$target/classes" "$target/kotlinc/aar-classes")
[ "${#main_aars[@]}" -eq "$(read_list "$target/aar-main.txt" | wc -l)" ] || { echo "unpacking the AARs failed" >&2; exit 1; }
# test scope: every AAR not already in the main list (build-classpath can't list test scope alone)
{ read_list "$target/aar-test.txt" | grep -vxF -f <(read_list "$target/aar-main.txt"; echo /dev/null) || true; } \
  | unpack "$target/aar-test" "$target/test-classes" "$target/kotlinc/aar-test-classes" >/dev/null

res_args=(-S "$src/res")
declare -A lib_rtxt=()   # library package -> its AARs' R.txt files
for d in "${main_aars[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ -f "$d/R.txt" ]; then lib_rtxt[$p]+="$d/R.txt "; fi
done

asset_args=()
[ -d "$src/assets" ] && asset_args=(-A "$src/assets")

r_dir=$target/generated-sources/r
rm -rf "$r_dir" "$target/r-txt"; mkdir -p "$r_dir" "$target/r-txt"
aapt package -f -m --auto-add-overlay \
  -M "$src/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$r_dir" \
  --output-text-symbols "$target/r-txt" \
  -F "$target/resources.ap_"

# R classes of the library packages: their own symbols only, the app's values
for p in "${!lib_rtxt[@]}"; do
  out=$r_dir/${p//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$p" -f "$(dirname "$0")/lib-r.awk" "$target/r-txt/R.txt" ${lib_rtxt[$p]} > "$out"
done
app_r=$r_dir/${app_pkg//.//}/R.java
for p in ${extra//,/ }; do
  mkdir -p "$r_dir/${p//.//}"
  sed "s/^package ${app_pkg//./\\.};/package $p;/" "$app_r" > "$r_dir/${p//.//}/R.java"
done
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R.java for $app_pkg and ${#lib_rtxt[@]} library packages"
