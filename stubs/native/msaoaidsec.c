/* Stand-in for the device's OAID library libmsaoaidsec.so: empty, so System.loadLibrary succeeds on the JVM. */
