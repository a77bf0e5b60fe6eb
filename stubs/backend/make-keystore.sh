#!/bin/sh
# Makes the TLS key of the backend stand-in (stubs/backend) and a trust store holding its
# certificate, for the app's JVM (-Djavax.net.ssl.trustStore=target/stub-tls/trust.p12).
# Run from anywhere; files go to target/stub-tls/ of the project. Existing files are kept.
set -e
cd "$(dirname "$0")/../.."
D=target/stub-tls
if [ -f "$D/server.p12" ] && [ -f "$D/trust.p12" ]; then exit 0; fi
KEYTOOL=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then KEYTOOL="$JAVA_HOME/bin/keytool"; fi
mkdir -p "$D"
rm -f "$D/server.p12" "$D/trust.p12" "$D/server.crt"
SAN="dns:interface.shopapp.example,dns:interface.payshop.example,dns:api.shop.example,dns:api.shopapp.example,dns:api.shopserver.example"
SAN="$SAN,dns:img.shop.example,dns:img.shopapp.example,dns:img.imagehost.example,dns:m.shop.example,dns:m.shopapp.example,dns:m.shopsite.example"
SAN="$SAN,dns:shop.example,dns:www.shopapp.example,dns:www.shop-share.example,dns:www.shop-portal.example"
"$KEYTOOL" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=interface.shopapp.example" \
    -ext "SAN=$SAN" -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -alias stub -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -file "$D/server.crt"
"$KEYTOOL" -importcert -noprompt -alias stub -file "$D/server.crt" -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit
