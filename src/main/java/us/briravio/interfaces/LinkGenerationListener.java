/*
 * Callback interface that receives a generated link as a single String.
 */
package us.briravio.interfaces;

public interface LinkGenerationListener {
    void onLinkGenerated(String link);
}
