#!/usr/bin/env bash
# Installs the Debian packages the build needs, if missing:
#   aapt                  Android Asset Packaging Tool v1 (Android 10's), /usr/bin/aapt
#   android-framework-res /usr/share/android-framework-res/framework-res.apk (API 29), aapt's -I
#   unzip                 tools/android-res.sh unpacks the AARs with it
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
[ ${#need[@]} -eq 0 ] && exit 0
sudo=""
if [ "$(id -u)" -ne 0 ]; then
  command -v sudo >/dev/null || { echo "need root to apt-get install ${need[*]}" >&2; exit 1; }
  sudo="sudo -n"
fi
echo "apt-get install ${need[*]}" >&2
$sudo apt-get update -qq
DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
