package cloud;

/** Routes of the cloud stand-in for Sharing. */
class Sharing {
    static void register() {
    }
}
