package cloud;

/** Routes of the cloud stand-in for Service. */
class Service {
    static void register() {
    }
}
