package com.esri.arcgis.discovery.servicelib.type;

/**
 * PropertyInfo is the information of an object property, stored and returned by {@link TypeInfo}.
 */
public class PropertyInfo {
}
