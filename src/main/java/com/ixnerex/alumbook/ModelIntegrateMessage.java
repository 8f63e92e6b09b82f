package com.ixnerex.alumbook;

/**
 * One message of a batch being sent; MessageCameraMultipleImageSelection only keeps a list of them.
 */
public class ModelIntegrateMessage {
}
