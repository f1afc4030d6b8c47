package unnamed;

/**
 * Stand-in for the host's protocol parameters, which the module takes and does not read.
 */
public class ProtocolParams {
}
