package cloud;

/** Routes of the cloud stand-in for Scenes. */
class Scenes {
    static void register() {
    }
}
