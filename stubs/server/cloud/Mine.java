package cloud;

/** Routes of the cloud stand-in for Mine. */
class Mine {
    static void register() {
    }
}
