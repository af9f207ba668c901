#!/usr/bin/env bash
# Stand-in for the template server: makes a few small sample templates with ffmpeg and serves
# them on 127.0.0.1 (port $1, default 8000), where res/values/strings.xml points the app.
# Template n is n.mp4, a short preview with sound, and n.zip, holding system_log.json (one entry,
# with its aspect, per image to pick) and output.mp4, the video that the picked images go over.
# Template 12 gets the "ba" logo when watermarked, template 1 the "final_logo".
set -euo pipefail
port="${1:-8000}"
dir="$(mktemp -d)"
trap 'rm -rf "$dir"' EXIT
make_template() { # name, colour pattern, aspects as "x:y x:y ..."
    local name="$1" work="$dir/$1"
    mkdir -p "$work"
    ffmpeg -v error -f lavfi -i "$2=s=360x640:d=4:r=25" -f lavfi -i "sine=f=440:d=4" \
        -c:v libx264 -pix_fmt yuv420p -c:a aac -shortest "$work/output.mp4"
    cp "$work/output.mp4" "$dir/$name.mp4"
    local images="" aspect
    for aspect in $3; do
        images="$images${images:+,}{\"aspect\":{\"x\":${aspect%%:*},\"y\":${aspect#*:}}}"
    done
    printf '{"images":[%s]}\n' "$images" > "$work/system_log.json"
    (cd "$work" && python3 -m zipfile -c "$dir/$name.zip" system_log.json output.mp4)
}
make_template 1 testsrc "9:16 1:1"
make_template 12 testsrc2 "9:16 4:3 1:1"
echo "Templates served on http://127.0.0.1:$port/ (Ctrl-C stops)"
cd "$dir" && python3 -m http.server "$port" --bind 127.0.0.1
