// Stand-in for the ad SDK's initialization status: carries nothing.
package initialization;

public class InitializationStatus {
}
