/*
 * Keeps an in-memory DOM of the plugin.xml that sits in the owning TresosPlugIn's base directory.
 * The constructor reads the file at once. A parsed file whose root is a plugin element is kept and
 * its direct children recorded; otherwise an empty document with a fresh plugin root is built.
 * Callers query extensions by their point attribute, build elements with createNode and add or
 * replace extension elements under the root. Nothing touches disk until one of the three save
 * methods writes the whole document back to the same path.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;
import com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl;

import lorlara.tresos.datamodel2.parser.impl.xml.XMLWriter;
import lorlara.tresos.lib2.util.Files;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

 /**
  * The plugin.xml of a tresos plug-in project.
  */
 public class PluginXmlFile {
 
     public static final String FILE_PLUGIN_XML = "plugin.xml";
 
     public static final String TAG_PLUGIN = "plugin";
     
     public static final String TAG_EXTENSION = "extension";
     
     public static final String ATTR_POINT = "point";
         
     public static final String ATTR_ID = "id";

     public static final String ATTR_NAME = "name";

     private TresosPlugIn m_plugin;
 
     private Document m_document;
     
     private Node m_pluginNode;
     
     /**
      * Direct children of the plugin root as found when the file was read, including text and
      * comment nodes; filled only in readExistingPluginXml, so extensions added later are not
      * listed here.
      */
     private Vector<Node> m_nodes = new Vector<Node>();
     
     /**
      * True only after an existing file was parsed and had a plugin root element; false when the
      * file was missing, had no such root or failed to parse.
      */
     private boolean m_isLoaded;
 
     /**
      * Reads at once, so the plugin's base directory must already be set; TresosPlugIn.init
      * assigns it before creating this object.
      */
     public PluginXmlFile(TresosPlugIn plugin) throws Exception {
         m_plugin = plugin;
         readExistingPluginXml();
     }
     
     public boolean isLoaded() {
         return m_isLoaded;
     }
     
     /**
      * Returns the recorded root children whose point attribute equals pointName exactly, in
      * document order. For example, with children extension point="a" and extension point="b",
      * asking for "a" returns only the first; no match gives an empty list.
      */
     public List<Node> getExtensionPoint(String pointName) {
         Vector<Node> extPoints = new Vector<>();
         for (Node node : m_nodes) {
             // text and comment nodes carry no attributes
             if (node.getAttributes() == null) {
                 continue;
             }
             Node attr = node.getAttributes().getNamedItem(ATTR_POINT);
             if (attr != null) {
                 if (pointName.equals(attr.getNodeValue())) {
                     extPoints.add(node);
                 }
             }
         }
         return extPoints;
     }
     
     public String getValue(String point, String xpath) {
         XPath xpathEvaluator = new XPathFactoryImpl().newXPath();
         // Selects extension elements directly under the plugin root whose point attribute equals
         // the given point; the point text is placed between single quotes inside the expression.
         String pointPath = "/" + TAG_PLUGIN + "/" + TAG_EXTENSION + "[@" + ATTR_POINT + "='" + point + "']";
         try {
            NodeList points = (NodeList) xpathEvaluator.evaluate(pointPath, m_document, XPathConstants.NODESET);
            if (points == null) {
                return "";
            }
            // only the first matching extension is evaluated
            for (int i = 0; i < points.getLength(); i++) {
                // The relative xpath is evaluated as a string against the extension, so an
                // expression that selects nothing yields an empty string, the same result as no
                // matching extension or an invalid expression.
                return xpathEvaluator.evaluate(xpath, points.item(i));
            }
         }
         catch(XPathExpressionException ex) {
             return "";
         }
         
         return "";
     }
     
     /**
      * Removes each extension with the given point in which pathToExisting selects at least one
      * node, then appends a new last child of the root carrying point, the optional id and name
      * attributes and the given nodes. If pathToExisting matches nothing, the old extension stays
      * and the new one is added beside it. The nodes must belong to this document, for example
      * made by createNode, since DOM appendChild rejects nodes owned by another document.
      */
     public void addOrReplaceExtensionPoint(String point, String id, String name, String pathToExisting, Node... nodes) throws Exception {
         XPath xpathEvaluator = new XPathFactoryImpl().newXPath();
         String pointPath = "/" + TAG_PLUGIN + "/" + TAG_EXTENSION + "[@" + ATTR_POINT + "='" + point + "']";
         NodeList points = (NodeList) xpathEvaluator.evaluate(pointPath, m_document, XPathConstants.NODESET);
        if (points != null) {
            for (int i = 0; i < points.getLength(); i++) {
                Node pointNode = points.item(i);
                NodeList existings = (NodeList) xpathEvaluator.evaluate(pathToExisting, pointNode, XPathConstants.NODESET);
                if (existings != null) {
                    // remove the extension once if it contains any existing entry
                    for (int j = 0; j < existings.getLength(); j++) {
                       pointNode.getParentNode().removeChild(pointNode);
                       break;
                    }
                }
            }
        }
        Element extension = createNode(TAG_EXTENSION);
        extension.setAttribute(ATTR_POINT, point);
        if (id != null) {
            extension.setAttribute(ATTR_ID, id);
        }
        if (name != null) {
            extension.setAttribute(ATTR_NAME, name);
        }
        for (Node node : nodes) {
            extension.appendChild(node);
        }
        m_pluginNode.appendChild(extension);
     }
     
     public final void readExistingPluginXml() throws Exception {
         File pluginXml = getPluginXmlFile();
         if (pluginXml.exists()) {
             m_isLoaded = true;
             try{
                 DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
                 // External general and parameter entities and external DTDs are not loaded, so
                 // parsing does not fetch resources the file refers to.
                 dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                 dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                 dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                 DocumentBuilder db = dbf.newDocumentBuilder();
                 m_document = db.parse(pluginXml);
                 NodeList documentChilds = m_document.getChildNodes();
                 for (int i = 0; i < documentChilds.getLength(); i++) {
                     if (TAG_PLUGIN.equals(documentChilds.item(i).getNodeName())) {
                         m_pluginNode = documentChilds.item(i);
                         break;
                     }
                 }
                 // A document without a plugin root is discarded and replaced by an empty one,
                 // which also resets m_isLoaded to false.
                 if (m_pluginNode == null) {
                     createNewPluginXmlDocument();
                 }
                 else {
                    for (int i = 0; i < m_pluginNode.getChildNodes().getLength(); i++) {
                        m_nodes.add(m_pluginNode.getChildNodes().item(i));
                    }
                 }
             }
             catch(Exception ex) {
                 // A parse failure leaves the object marked as not loaded before the exception
                 // reaches the caller.
                 m_isLoaded = false;
                 throw ex;
             }
         }
         else {
             createNewPluginXmlDocument();
         }
     }
     
     /**
      * Builds a document holding only an empty plugin root; m_nodes is left as it is.
      */
     private void createNewPluginXmlDocument() throws ParserConfigurationException, Exception {
         m_isLoaded = false;
         DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
         DocumentBuilder db = dbf.newDocumentBuilder();
         m_document = db.newDocument();
         m_pluginNode = m_document.createElement(TAG_PLUGIN);
         m_document.appendChild(m_pluginNode);
     }
     
     private File getPluginXmlFile() {
         return new File(m_plugin.getPluginBaseDir(), FILE_PLUGIN_XML);
     }
     
     public Element createNode(String tagName) {
         return m_document.createElement(tagName);
     }
     
     /**
      * saves the document into the plugin.xml
      * @throws Exception
      */
     public void save() throws Exception {
         // Writes through the project's XMLWriter with each attribute on its own line and
         // attributes ordered.
         XMLWriter writer = new XMLWriter(m_document);
         writer.setEachAttributeToOneLine(true);
         writer.setOrderAttributes(true);
         writer.write(new File(getPluginXmlFile().getAbsolutePath()));
     }

     /**
      * Alternative writer that produces UTF-8 XML 1.0 with 4-space indentation and newline line
      * ends; the file writer is closed in the finally block whether or not serialization succeeds.
      */
     public void saveWithSerializer() throws Exception {
         FileWriter out = null;
         try {
            out = new FileWriter(getPluginXmlFile(), StandardCharsets.UTF_8);
            // serialize the doc to the stream.
            XMLSerializer serializer = new XMLSerializer();
            OutputFormat outFormat = new OutputFormat();

            outFormat.setEncoding("UTF-8");
            outFormat.setVersion("1.0");

            outFormat.setIndenting(true);

            outFormat.setIndent(4);
            outFormat.setLineSeparator("\n");

            serializer.setOutputCharStream(out);
            serializer.setOutputFormat(outFormat);
            serializer.serialize(m_document);
         }
         finally {
            Files.close(out); 
         }
     }

     /**
      * Alternative writer using the default transformer, which copies the DOM to the file with no
      * indentation settings.
      */
     public void saveWithTransformer() throws Exception {
        Source source = new DOMSource(m_document);
        // Prepare the output file
        Result result = new StreamResult(getPluginXmlFile());
        // Write the DOM document to the file
        Transformer xformer = TransformerFactory.newInstance().newTransformer();
        xformer.transform(source, result);
     }
 }
