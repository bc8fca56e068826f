// Stand-in for the ad SDK, which no registry here serves: a location handed to it.
package com.vivo.mobilead.model;

public class VLocation {
}
