package com.fenravo.ch5.model;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The newest release that the server offers. */
public class VersionObject {
    /**
     * Stays empty until setDatas finds the element. A missing element keeps the default.
     */
    private String last_version = "";
    private String download_url = "";

    /** Takes the fields from the child elements of the reply's list element. */
    public void setDatas(NodeList nodes) {
        // Only the nodes in the list are checked by name. Other nodes are skipped, and a repeated
        // name keeps the last value.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeName().equals("last_version")) {
                last_version = node.getTextContent();
            } else if (node.getNodeName().equals("download_url")) {
                download_url = node.getTextContent();
            }
        }
    }

    public String getLast_version() {
        return last_version;
    }

    public String getDownload_url() {
        return download_url;
    }
}
