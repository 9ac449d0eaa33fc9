package cloud;

/** Routes of the cloud stand-in for Devices. */
class Devices {
    static void register() {
    }
}
