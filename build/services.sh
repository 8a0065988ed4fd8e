#!/usr/bin/env bash
# Starts (start) or stops (stop) the servers that the app talks to, all on this machine: the MQTT broker
# (Debian's mosquitto) on 127.0.0.1:1883.
set -u
cd "$(dirname "$0")/.."
mkdir -p target
case "${1:-start}" in
  start)
    if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
      mosquitto -c build/mosquitto.conf -d
      sleep 1
    fi
    ;;
  stop)
    pkill -x mosquitto 2>/dev/null || true
    ;;
esac
