/*
 * Holds the descriptive data for one registered type: names, class identifiers, factory
 * identifiers, upload limits, two flags and four property maps. It converts that data from a DOM
 * element and back out to JSON or DOM. The parsing constructor walks the element's direct children
 * and fills fields by case-insensitive tag match; toJSON and toXMLElement then read everything
 * back through the getters, so the factory rule in getTypeCLSID shapes both outputs. Every tag
 * name and key used in parsing and output, and the missing-name message, comes from decodeString,
 * which unmasks entries of a 26-slot table built once by the static initializer and caches each
 * result. A public static stopFlag, shared by all instances, cuts the parsing loop and the
 * property-output loops short when it is nonzero.
 */
package com.esri.arcgis.discovery.servicelib.type;

import org.json.JSONObject;
import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TypeInfo holds the registered information for a type, together with its JSON and XML forms.
 */
public abstract class TypeInfo {

    /**
     * Public tag-name constants for callers; the parsing and output code in this class does not
     * reference them and takes its tag names from decodeString instead.
     */
    public static final String TAG_NAME = "Name";
    public static final String TAG_DESCRIPTION = "Description";
    public static final String TAG_DISPLAYNAME = "DisplayName";
    public static final String TAG_CLSID = "CLSID";
    public static final String TAG_PROGID = "PROGID";
    public static final String TAG_CFG_FACTORY_CLSID = "CfgFactoryPROGID";
    public static final String TAG_OBJ_FACTORY_CLSID = "ObjectFactoryCLSID";

    public static final String TAG_PRIVATE = "Private";
    public static final String TAG_INFO = "Info";
    public static final String TAG_PROPERTIES = "Properties";
    public static final String TAG_OBJ_PROPERTIES = "ObjectProperties";
    public static final String TAG_RESOURCES = "Resources";
    public static final String TAG_ALL_WEB_CAPABILITES = "AllWebCapabilities";
    public static final String TAG_ALLOWED_UPLOAD_FILE_TYPES = "AllowedUploadFileTypes";
    public static final String TAG_MAX_UPLOAD_FILE_SIZE = "MaxUploadFileSize";
    public static final String TAG_PARENT_SERVICE_TYPE = "ParentServiceType";
    public static final String TAG_DEPRECATED = "Deprecated";

    public static final String ATTR_FILE = "file";

    /**
     * Element name toXMLElement uses for the outer element; it is set once in the constructor and
     * has no setter.
     */
    private String rootTagName = null;
    private String name = null;
    private String description = null;
    private String displayName = null;
    /**
     * Raw class identifier; getTypeCLSID returns it only when no object factory identifier is set.
     */
    private String typeCLSID = null;
    private String configFactoryCLSID = null;
    private String objectFactoryCLSID = null;
    private boolean isPrivate = false;
    /**
     * Stays -1 until a size is parsed or set; both serializers write it even at -1.
     */
    private long maxUploadFileSize = -1;
    private String allowedUploadFileTypes = null;
    private boolean isDeprecated = false;

    /**
     * Four independent maps, each starting empty; the parsing constructor replaces the first three
     * wholesale when the matching child element appears, while objectProperties is filled only
     * through setObjectProperty.
     */
    private Map<String, String> infoProperties = new HashMap<>();
    private Map<String, String> typeProperties = new HashMap<>();
    private Map<String, String> resourceProperties = new HashMap<>();
    private Map<String, PropertyInfo> objectProperties = new HashMap<>();


    ////////////////////////////////////////////
    // constructors
    ////////////////////////////////////////////

    /**
     * Constructs an empty instance with the given root tag name
     *
     * @param tagRoot   The tag name to use when this object is represented in DOM format
     */
    protected TypeInfo(String tagRoot) {
        // The tag is passed to Args.checkForNull before it is stored; toXMLElement later hands
        // rootTagName straight to createElement.
        Args.checkForNull(tagRoot);
        rootTagName = tagRoot;
    }


    /**
     * Constructs an instance extracting the data from the supplied DOM representation of the object
     *
     * @param tagRoot   The tag name to use when this object is represented in DOM format
     * @param typeElem  The DOM node representation for the object
     * @throws Exception if thrown while parsing the XML data to populate the object, or if no name is present
     */
    protected TypeInfo(String tagRoot, Element typeElem) throws Exception {
        // Delegates first so the root tag is checked and stored, and all maps exist empty before
        // any child element replaces them.
        this(tagRoot);
        Args.checkForNull(typeElem);

        // Only direct children are scanned; getChildNodes also returns text and comment nodes,
        // which the node-type test skips while stopFlag is zero.
        NodeList children = typeElem.getChildNodes();
        Element currElem;
        // Now read the type element's child nodes
        int i = 0;
        while (i < children.getLength()) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE || TypeInfo.stopFlag != 0) {
                currElem = (Element) child;
                // Tag matching ignores letter case, and an element matching no branch is ignored;
                // each branch assigns rather than merges, so when a tag repeats, the later
                // element's value wins.
                if (currElem.getTagName().equalsIgnoreCase(decodeString(25491, 2624))) {
                    name = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25473, -10340))) {
                    displayName = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25479, 16781))) {
                    typeCLSID = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25480, 32058))) {
                    description = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25495, -25914))) {
                    // A second slot also feeds typeCLSID, so whichever of the two elements comes
                    // last in document order decides the value.
                    typeCLSID = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25481, -13493))) {
                    configFactoryCLSID = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25501, -4476))) {
                    objectFactoryCLSID = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25487, 30944))) {
                    allowedUploadFileTypes = currElem.getTextContent();
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25490, 8605))) {
                    // Long.parseLong throws NumberFormatException on blank or non-numeric text,
                    // and that exception leaves the constructor; without this element the field
                    // keeps -1.
                    maxUploadFileSize = Long.parseLong(currElem.getTextContent());
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25476, 4482))) {
                    // XMLUtil.extractProperties receives the element's child list, and the map it
                    // returns becomes the field itself.
                    infoProperties = XMLUtil.extractProperties(currElem.getChildNodes());
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25494, 17696))) {
                    typeProperties = XMLUtil.extractProperties(currElem.getChildNodes());
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25484, 1271))) {
                    resourceProperties = XMLUtil.extractProperties(currElem.getChildNodes());
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25488, -791))) {
                    // Boolean.parseBoolean gives true only for the text true in any letter case;
                    // any other text, including text with surrounding spaces, gives false.
                    isPrivate = Boolean.parseBoolean(currElem.getTextContent());
                } else if (currElem.getTagName().equalsIgnoreCase(decodeString(25477, 25661))) {
                    isDeprecated = Boolean.parseBoolean(currElem.getTextContent());
                }
            }
            i++;
            // With a nonzero stopFlag the scan ends after the first child node.
            if (TypeInfo.stopFlag != 0) {
                break;
            }
        }

        // The name is the only required field; if no matching child set it, a plain Exception is
        // thrown, with its message taken from decodeString.
        if (name == null) {
            throw new Exception(decodeString(25489, -2701));
        }
    }


    /**
     * Returns null both for an unknown key and for a key stored with a null value, since HashMap
     * accepts null values.
     */
    public String getResourceProperty(String propName) {
        return resourceProperties.get(propName);
    }


    public void setResourceProperty(String propName, String propValue) {
        resourceProperties.put(propName, propValue);
    }


    /**
     * Returns a copy, so callers can change the result without touching this object; toJSON and
     * toXMLElement iterate these copies.
     */
    public Map<String, String> getAllResourceProperties() {
        return new HashMap<>(resourceProperties);
    }


    public String getInfoProperty(String propName) {
        return infoProperties.get(propName);
    }


    public void setInfoProperty(String propName, String propValue) {
        infoProperties.put(propName, propValue);
    }


    public Map<String, String> getAllInfoProperties() {
        return new HashMap<>(infoProperties);
    }


    public void setTypeProperty(String propName, String propValue) {
        typeProperties.put(propName, propValue);
    }


    public String getTypeProperty(String propName) {
        return typeProperties.get(propName);
    }


    public Map<String, String> getAllTypeProperties() {
        return new HashMap<>(typeProperties);
    }


    public void setObjectProperty(String propName, PropertyInfo propValue) {
        objectProperties.put(propName, propValue);
    }


    public PropertyInfo getObjectProperty(String propName) {
        return objectProperties.get(propName);
    }


    /**
     * The copy is shallow: the PropertyInfo values are the same instances held here. Neither
     * toJSON nor toXMLElement reads this map.
     */
    public Map<String, PropertyInfo> getAllObjectProperties() {
        return new HashMap<>(objectProperties);
    }


    public String getRootTagName() {
        return rootTagName;
    }


    public long getMaxUploadFileSize() {
        return maxUploadFileSize;
    }


    /**
     * No range check is made: any long, including negatives, is stored and later written by both
     * serializers.
     */
    public void setMaxUploadFileSize(long maxUploadFileSize) {
        this.maxUploadFileSize = maxUploadFileSize;
    }


    public String getAllowedUploadFileTypes() {
        return allowedUploadFileTypes;
    }


    public void setAllowedUploadFileTypes(String allowedUploadFileTypes) {
        this.allowedUploadFileTypes = allowedUploadFileTypes;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getDisplayName() {
        return displayName;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getTypeCLSID() {
        // a type with an object factory reports the factory CLSID followed by '*'
        if (objectFactoryCLSID != null && !objectFactoryCLSID.isEmpty()) {
            // Example: an objectFactoryCLSID of ABC yields ABC*, while a null or empty one falls
            // through to typeCLSID. Both serializers call this getter, so both emit the starred
            // form whenever a factory identifier is set.
            return objectFactoryCLSID + '*';
        } else {
            return typeCLSID;
        }
    }


    /**
     * Stores the raw value; getTypeCLSID still returns the factory-based value while an object
     * factory identifier is set.
     */
    public void setTypeCLSID(String typeCLSID) {
        this.typeCLSID = typeCLSID;
    }


    public String getConfigFactoryCLSID() {
        return configFactoryCLSID;
    }


    public void setConfigFactoryCLSID(String cfCLSID) {
        this.configFactoryCLSID = cfCLSID;
    }


    public String getObjectFactoryCLSID() {
        return objectFactoryCLSID;
    }


    public void setObjectFactoryCLSID(String ofCLSID) {
        this.objectFactoryCLSID = ofCLSID;
    }

    /**
     * isPrivate and isDeprecated are read from XML by the constructor, but neither toJSON nor
     * toXMLElement writes them.
     */
    public boolean isPrivate() {
        return isPrivate;
    }


    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }


    public boolean isDeprecated() {
        return isDeprecated;
    }


    public void setDeprecated(boolean isDeprecated) {
        this.isDeprecated = isDeprecated;
    }


    /**
     * Returns a JSON representation for this type
     *
     * @return JSON representation for this type/extension
     */
    public JSONObject toJSON() {
        // Keys come from the same decodeString slots the constructor matches on, each requested
        // with the same mask.
        JSONObject jsonObject = new JSONObject();
        // In org.json, put with a null value removes the key, so a null name, display name, type
        // identifier or description is omitted rather than written as null.
        jsonObject.put(decodeString(25491, 2624), getName());
        jsonObject.put(decodeString(25473, -10340), getDisplayName());
        jsonObject.put(decodeString(25479, 16781), getTypeCLSID());
        jsonObject.put(decodeString(25480, 32058), getDescription());

        String configFactoryCLSID = getConfigFactoryCLSID();
        if (configFactoryCLSID != null) {
            jsonObject.put(decodeString(25481, -13493), configFactoryCLSID);
        }

        // putOpt skips only null values, but the boxed long is never null, so this key is always
        // present, even at -1.
        jsonObject.putOpt(decodeString(25490, 8605), getMaxUploadFileSize());
        jsonObject.putOpt(decodeString(25487, 30944), getAllowedUploadFileTypes());

        String objectFactoryCLSID = getObjectFactoryCLSID();
        if (objectFactoryCLSID != null) {
            jsonObject.put(decodeString(25501, -4476), objectFactoryCLSID);
        }
        // Each nested object is built from a fresh copy of its map, so later changes to this
        // instance do not alter the returned JSON.
        jsonObject.put(decodeString(25494, 17696), new JSONObject(getAllTypeProperties()));
        jsonObject.put(decodeString(25476, 4482), new JSONObject(getAllInfoProperties()));
        jsonObject.put(decodeString(25484, 1271), new JSONObject(getAllResourceProperties()));

        return jsonObject;
    }


    /**
     * Returns a DOM representation for this type
     *
     * @param doc The XML DOM document in which to create the node
     * @return DOM representation for this type/extension
     * @throws Exception if errors are detected during XML processing
     */
    public Element toXMLElement(Document doc) throws Exception {
        // The element is created in the caller's document so it can be appended there.
        Element elem = doc.createElement(rootTagName);

        // These tag names come from decodeString slots that neither the constructor nor toJSON
        // uses; each slot is paired with one fixed mask.
        XMLUtil.createChildElement(elem, decodeString(25493, 22815), getName());
        XMLUtil.createChildElement(elem, decodeString(25472, -19028), getDisplayName());
        XMLUtil.createChildElement(elem, decodeString(25483, 14787), getTypeCLSID());
        XMLUtil.createChildElement(elem, decodeString(25478, 30100), getDescription());

        // Written unconditionally as text, so the default size appears as -1.
        XMLUtil.createChildElement(elem, decodeString(25492, 15127), String.valueOf(getMaxUploadFileSize()));
        XMLUtil.createChildElement(elem, decodeString(25500, 4452), getAllowedUploadFileTypes());

        // Factory identifiers are added only when non-null, whereas the four identity fields above
        // are passed to createChildElement even when null.
        String configFactoryCLSID = getConfigFactoryCLSID();
        if (configFactoryCLSID != null) {
            XMLUtil.createChildElement(elem, decodeString(25482, 1788), configFactoryCLSID);
        }

        String objectFactoryCLSID = getObjectFactoryCLSID();
        if (objectFactoryCLSID != null) {
            XMLUtil.createChildElement(elem, decodeString(25475, 22316), objectFactoryCLSID);
        }

        // Each of the three property groups gets a container element, requested even when its map
        // is empty; each entry then becomes a child whose tag is the map key and whose text is the
        // value.
        Element childElem = XMLUtil.createChildElement(elem, decodeString(25474, -16011), null);
        // Entries follow HashMap iteration order, not insertion order, so the order of the
        // children is unspecified.
        for (Entry<String, String> typeProp : getAllTypeProperties().entrySet()) {
            XMLUtil.createChildElement(childElem, typeProp.getKey(), typeProp.getValue());
            // A nonzero stopFlag stops each group after its first entry.
            if (TypeInfo.stopFlag != 0) {
                break;
            }
        }

        childElem = XMLUtil.createChildElement(elem, decodeString(25485, 11846), null);
        for (Entry<String, String> infoProp : getAllInfoProperties().entrySet()) {
            XMLUtil.createChildElement(childElem, infoProp.getKey(), infoProp.getValue());
            if (TypeInfo.stopFlag != 0) {
                break;
            }
        }

        childElem = XMLUtil.createChildElement(elem, decodeString(25486, 9052), null);
        for (Entry<String, String> resProp : getAllResourceProperties().entrySet()) {
            XMLUtil.createChildElement(childElem, resProp.getKey(), resProp.getValue());
            if (TypeInfo.stopFlag != 0) {
                break;
            }
        }

        return elem;
    }

    /**
     * Shared by every instance and thread; a nonzero value ends the constructor's child scan and
     * each toXMLElement property loop after one item. toJSON does not read it.
     */
    public static int stopFlag = 0;

	/**
	 * encodedStrings holds the 26 entries built by the static initializer; decodedStrings is a
	 * cache of the same size that decodeString fills lazily.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

    // Splits the packed data into length-prefixed chunks and unmasks each one
    static {
        // The table size makes 0 to 25 the valid slots, and the call sites of decodeString
        // together reach every one of them.
        String[] table = new String[26];
        int count = 0;

        String data = "";
        int dataLength = "".length();

        // step is the length of the next chunk; the first chunk of the first segment is 10 chars,
        // and each later length is read from the character right after the previous chunk.
        char step = 10;
        int i = -1;

        outer:
        while (true) {
            // ++i is evaluated before i + step, so with i at -1 and step 10 this takes characters
            // 0 to 9.
            String str = data.substring(++i, i + step);
            int j = -1;
            while (true) {
                char[] ch = str.toCharArray();
                int len = ch.length;
                int k = 0;
                do {
                    // Each char is XORed with one of seven constants chosen by its position modulo
                    // 7, so positions 0, 7 and 14 share 0x19, positions 1, 8 and 15 share 0x03,
                    // and so on.
                    ch[k] ^= (k % 7 == 0) ? 0x19 : (k % 7 == 1) ? 0x03 : (k % 7 == 2) ? 0x14 : (k % 7 == 3) ? 0x6c : (k % 7 == 4) ? 0x27 : (k % 7 == 5) ? 0x7a : 0x15;
                } while (++k < len);
                // Interning makes equal texts share one String instance.
                String unmasked = (new String(ch)).intern();

                // j is -1 while the first segment is read and 0 once the second has begun; the two
                // branches differ only in what happens when a segment runs out.
                switch (j) {
                    case 0:
                        table[count++] = unmasked;
                        // Moves past the chunk; if characters remain, the next one gives the
                        // following chunk's length.
                        i += step;
                        if (i < dataLength) {
                            step = data.charAt(i);
                            break;
                        }
                        // End of the second segment: the finished table is published and an empty
                        // cache of the same size is created.
                        encodedStrings = table;
                        decodedStrings = new String[26];
                        break outer;
                    default:
                        table[count++] = unmasked;
                        i += step;
                        if (i < dataLength) {
                            step = data.charAt(i);
                            continue outer;
                        }
                        // End of the first segment: reading switches to the second segment, whose
                        // first chunk is 18 chars, and i returns to -1 so the pre-increment starts
                        // at 0.
                        data = "";
                        dataLength = "".length();
                        step = 18;
                        i = -1;
                        break;
                }
                // Reads the next chunk inside the inner loop; setting j to 0 sends it through the
                // second-segment branch.
                str = data.substring(++i, i + step);
                j = 0;
            }
        }
    }

	/**
	 * Returns the plain text of table slot idx ^ 25477, unmasking it on first use and caching the
	 * result. Example: decodeString(25491, 2624) reads slot 0x6393 ^ 0x6385 = 22.
	 */
	private static String decodeString(int idx, int mask) {
        idx = idx ^ 25477;
        // Keeps the low 16 bits; every call site lands in 0 to 25, and any index outside that
        // range would raise ArrayIndexOutOfBoundsException.
        idx &= 0xFFFF;

		// The cache is keyed by slot alone, so the mask on the first call decides the stored text;
		// each call site passes the same mask for a given slot.
		if (decodedStrings[idx] == null) {
			final char[] ch = encodedStrings[idx].toCharArray();

			final int mask2;
			// The low byte of the first encoded char picks a value from a fixed table; because of
			// the & 0xFF, the default branch is reached only for 255.
			switch ((int) ch[0] & 0xFF) {
				case 0: mask2 = 0; break;
				case 1: mask2 = 103; break;
				case 2: mask2 = 223; break;
				case 3: mask2 = 59; break;
				case 4: mask2 = 18; break;
				case 5: mask2 = 198; break;
				case 6: mask2 = 166; break;
				case 7: mask2 = 79; break;
				case 8: mask2 = 146; break;
				case 9: mask2 = 102; break;
				case 10: mask2 = 124; break;
				case 11: mask2 = 26; break;
				case 12: mask2 = 208; break;
				case 13: mask2 = 42; break;
				case 14: mask2 = 161; break;
				case 15: mask2 = 139; break;
				case 16: mask2 = 143; break;
				case 17: mask2 = 30; break;
				case 18: mask2 = 37; break;
				case 19: mask2 = 200; break;
				case 20: mask2 = 251; break;
				case 21: mask2 = 74; break;
				case 22: mask2 = 229; break;
				case 23: mask2 = 105; break;
				case 24: mask2 = 1; break;
				case 25: mask2 = 31; break;
				case 26: mask2 = 236; break;
				case 27: mask2 = 66; break;
				case 28: mask2 = 32; break;
				case 29: mask2 = 163; break;
				case 30: mask2 = 133; break;
				case 31: mask2 = 60; break;
				case 32: mask2 = 36; break;
				case 33: mask2 = 81; break;
				case 34: mask2 = 89; break;
				case 35: mask2 = 170; break;
				case 36: mask2 = 207; break;
				case 37: mask2 = 217; break;
				case 38: mask2 = 135; break;
				case 39: mask2 = 134; break;
				case 40: mask2 = 107; break;
				case 41: mask2 = 72; break;
				case 42: mask2 = 201; break;
				case 43: mask2 = 138; break;
				case 44: mask2 = 38; break;
				case 45: mask2 = 165; break;
				case 46: mask2 = 35; break;
				case 47: mask2 = 250; break;
				case 48: mask2 = 63; break;
				case 49: mask2 = 27; break;
				case 50: mask2 = 234; break;
				case 51: mask2 = 46; break;
				case 52: mask2 = 109; break;
				case 53: mask2 = 145; break;
				case 54: mask2 = 108; break;
				case 55: mask2 = 130; break;
				case 56: mask2 = 213; break;
				case 57: mask2 = 22; break;
				case 58: mask2 = 58; break;
				case 59: mask2 = 220; break;
				case 60: mask2 = 137; break;
				case 61: mask2 = 78; break;
				case 62: mask2 = 3; break;
				case 63: mask2 = 70; break;
				case 64: mask2 = 49; break;
				case 65: mask2 = 111; break;
				case 66: mask2 = 222; break;
				case 67: mask2 = 113; break;
				case 68: mask2 = 193; break;
				case 69: mask2 = 11; break;
				case 70: mask2 = 71; break;
				case 71: mask2 = 171; break;
				case 72: mask2 = 205; break;
				case 73: mask2 = 65; break;
				case 74: mask2 = 91; break;
				case 75: mask2 = 76; break;
				case 76: mask2 = 53; break;
				case 77: mask2 = 202; break;
				case 78: mask2 = 194; break;
				case 79: mask2 = 155; break;
				case 80: mask2 = 210; break;
				case 81: mask2 = 48; break;
				case 82: mask2 = 82; break;
				case 83: mask2 = 188; break;
				case 84: mask2 = 209; break;
				case 85: mask2 = 214; break;
				case 86: mask2 = 206; break;
				case 87: mask2 = 14; break;
				case 88: mask2 = 142; break;
				case 89: mask2 = 244; break;
				case 90: mask2 = 168; break;
				case 91: mask2 = 88; break;
				case 92: mask2 = 221; break;
				case 93: mask2 = 95; break;
				case 94: mask2 = 149; break;
				case 95: mask2 = 99; break;
				case 96: mask2 = 126; break;
				case 97: mask2 = 87; break;
				case 98: mask2 = 52; break;
				case 99: mask2 = 92; break;
				case 100: mask2 = 25; break;
				case 101: mask2 = 120; break;
				case 102: mask2 = 40; break;
				case 103: mask2 = 15; break;
				case 104: mask2 = 153; break;
				case 105: mask2 = 243; break;
				case 106: mask2 = 191; break;
				case 107: mask2 = 6; break;
				case 108: mask2 = 242; break;
				case 109: mask2 = 85; break;
				case 110: mask2 = 148; break;
				case 111: mask2 = 115; break;
				case 112: mask2 = 196; break;
				case 113: mask2 = 17; break;
				case 114: mask2 = 94; break;
				case 115: mask2 = 151; break;
				case 116: mask2 = 140; break;
				case 117: mask2 = 178; break;
				case 118: mask2 = 158; break;
				case 119: mask2 = 181; break;
				case 120: mask2 = 147; break;
				case 121: mask2 = 177; break;
				case 122: mask2 = 199; break;
				case 123: mask2 = 232; break;
				case 124: mask2 = 77; break;
				case 125: mask2 = 186; break;
				case 126: mask2 = 44; break;
				case 127: mask2 = 254; break;
				case 128: mask2 = 33; break;
				case 129: mask2 = 167; break;
				case 130: mask2 = 169; break;
				case 131: mask2 = 10; break;
				case 132: mask2 = 9; break;
				case 133: mask2 = 122; break;
				case 134: mask2 = 164; break;
				case 135: mask2 = 106; break;
				case 136: mask2 = 136; break;
				case 137: mask2 = 23; break;
				case 138: mask2 = 252; break;
				case 139: mask2 = 183; break;
				case 140: mask2 = 174; break;
				case 141: mask2 = 179; break;
				case 142: mask2 = 112; break;
				case 143: mask2 = 195; break;
				case 144: mask2 = 226; break;
				case 145: mask2 = 116; break;
				case 146: mask2 = 67; break;
				case 147: mask2 = 154; break;
				case 148: mask2 = 51; break;
				case 149: mask2 = 5; break;
				case 150: mask2 = 127; break;
				case 151: mask2 = 8; break;
				case 152: mask2 = 184; break;
				case 153: mask2 = 39; break;
				case 154: mask2 = 185; break;
				case 155: mask2 = 233; break;
				case 156: mask2 = 43; break;
				case 157: mask2 = 104; break;
				case 158: mask2 = 197; break;
				case 159: mask2 = 247; break;
				case 160: mask2 = 56; break;
				case 161: mask2 = 62; break;
				case 162: mask2 = 69; break;
				case 163: mask2 = 159; break;
				case 164: mask2 = 21; break;
				case 165: mask2 = 235; break;
				case 166: mask2 = 129; break;
				case 167: mask2 = 73; break;
				case 168: mask2 = 150; break;
				case 169: mask2 = 80; break;
				case 170: mask2 = 50; break;
				case 171: mask2 = 176; break;
				case 172: mask2 = 190; break;
				case 173: mask2 = 162; break;
				case 174: mask2 = 248; break;
				case 175: mask2 = 7; break;
				case 176: mask2 = 34; break;
				case 177: mask2 = 29; break;
				case 178: mask2 = 239; break;
				case 179: mask2 = 117; break;
				case 180: mask2 = 253; break;
				case 181: mask2 = 90; break;
				case 182: mask2 = 246; break;
				case 183: mask2 = 61; break;
				case 184: mask2 = 160; break;
				case 185: mask2 = 16; break;
				case 186: mask2 = 225; break;
				case 187: mask2 = 84; break;
				case 188: mask2 = 96; break;
				case 189: mask2 = 157; break;
				case 190: mask2 = 187; break;
				case 191: mask2 = 19; break;
				case 192: mask2 = 128; break;
				case 193: mask2 = 125; break;
				case 194: mask2 = 192; break;
				case 195: mask2 = 64; break;
				case 196: mask2 = 47; break;
				case 197: mask2 = 249; break;
				case 198: mask2 = 156; break;
				case 199: mask2 = 100; break;
				case 200: mask2 = 110; break;
				case 201: mask2 = 57; break;
				case 202: mask2 = 215; break;
				case 203: mask2 = 144; break;
				case 204: mask2 = 20; break;
				case 205: mask2 = 212; break;
				case 206: mask2 = 227; break;
				case 207: mask2 = 211; break;
				case 208: mask2 = 218; break;
				case 209: mask2 = 224; break;
				case 210: mask2 = 13; break;
				case 211: mask2 = 123; break;
				case 212: mask2 = 45; break;
				case 213: mask2 = 175; break;
				case 214: mask2 = 255; break;
				case 215: mask2 = 54; break;
				case 216: mask2 = 141; break;
				case 217: mask2 = 93; break;
				case 218: mask2 = 28; break;
				case 219: mask2 = 119; break;
				case 220: mask2 = 68; break;
				case 221: mask2 = 245; break;
				case 222: mask2 = 4; break;
				case 223: mask2 = 238; break;
				case 224: mask2 = 55; break;
				case 225: mask2 = 172; break;
				case 226: mask2 = 237; break;
				case 227: mask2 = 101; break;
				case 228: mask2 = 131; break;
				case 229: mask2 = 152; break;
				case 230: mask2 = 182; break;
				case 231: mask2 = 216; break;
				case 232: mask2 = 114; break;
				case 233: mask2 = 173; break;
				case 234: mask2 = 228; break;
				case 235: mask2 = 230; break;
				case 236: mask2 = 241; break;
				case 237: mask2 = 75; break;
				case 238: mask2 = 204; break;
				case 239: mask2 = 121; break;
				case 240: mask2 = 231; break;
				case 241: mask2 = 12; break;
				case 242: mask2 = 203; break;
				case 243: mask2 = 2; break;
				case 244: mask2 = 97; break;
				case 245: mask2 = 41; break;
				case 246: mask2 = 132; break;
				case 247: mask2 = 219; break;
				case 248: mask2 = 98; break;
				case 249: mask2 = 118; break;
				case 250: mask2 = 189; break;
				case 251: mask2 = 86; break;
				case 252: mask2 = 83; break;
				case 253: mask2 = 240; break;
				case 254: mask2 = 180; break;
				default: mask2 = 24; break;
			}

			// key1 starts from the mask's low byte and key2 from its second byte, each minus mask2
			// and wrapped into 0 to 255. Example: mask -10340 has low 16 bits 0xD79C, giving bytes
			// 156 and 215; with a table value of 200 these become 212 and 15.
			int key1 = (mask & 0xFF) - mask2;
			if (key1 < 0) key1 += 0x100;

			int key2 = ((mask & 0xFFFF) >>> 8) - mask2;
			if (key2 < 0) key2 += 0x100;

			// Even positions use key1 and odd positions use key2, so the two key chains run
			// independently.
			for (int i = 0, len = ch.length; i < len; ++i) {
				if (i % 2 == 0) {
					ch[i] ^= key1;
					// After unmasking, the key is rotated right by 3 within 8 bits and XORed with
					// the char just produced, so each output depends on every earlier output of
					// the same parity. Example: key 220 (11011100) rotates to 155 (10011011)
					// before the XOR.
					key1 = (((key1 >>> 3) | (key1 << 5)) ^ (int) ch[i]) & 0xFF;
				} else {
					ch[i] ^= key2;
					key2 = (((key2 >>> 3) | (key2 << 5)) ^ (int) ch[i]) & 0xFF;
				}
			}

			// The result is interned before caching, so every later call for this slot returns the
			// same instance.
			decodedStrings[idx] = (new String(ch)).intern();
		}
		return decodedStrings[idx];
	}
}
