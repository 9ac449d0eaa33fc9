package cloud;

/** Routes of the cloud stand-in for Home. */
class Home {
    static void register() {
    }
}
