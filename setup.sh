#!/usr/bin/env bash
# Installs what the build needs from Debian's packages when it is missing: aapt (makes R and the
# resource apk) and android-framework-res (the framework-res.apk that aapt links against).
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
