#!/usr/bin/env bash
# Run by Maven. Makes the stand-in server's key (target/stubs/server.p12) and a trust store that holds its
# certificate (target/stubs/trust.p12), for the host names of stubs/hosts.
set -euo pipefail
mkdir -p "$(dirname "$0")/../target/stubs" && cd "$(dirname "$0")/../target/stubs"
[ -f trust.p12 ] && exit 0
keytool -genkeypair -keystore server.p12 -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA \
  -validity 3650 -dname CN=api.example -ext SAN=dns:api.example,dns:icanhazip.com
keytool -exportcert -keystore server.p12 -storepass changeit -alias stub -file stub.cer
keytool -importcert -noprompt -keystore trust.p12 -storetype PKCS12 -storepass changeit -alias stub -file stub.cer
