/*
 * Holds one wide record of text values: personal and contact details, department, designation and
 * city ids with base counterparts, audit fields, and location, sector, zone and role columns. Each
 * field is public and also has a plain getter and setter, so direct writes and setter calls change
 * the same storage. No field has an initializer, so unlike the other models here, a fresh instance
 * returns null, not "", from every getter. No accessor converts, trims or validates, so parsing
 * ids, dates and coordinates is left to callers.
 */
package com.bravatro.ujjhrms.models;

public class EmployeeModel {

    /**
     * empId and id are separate fields. Setting one leaves the other null or unchanged, so callers
     * must read whichever one was filled.
     */
    public  String empId;
    public String empCode;
    public String password;
    /**
     * Name fields come in Hi and En pairs that are set independently, so setting firstNameEn does
     * not fill firstNameHi.
     */
    public String firstNameHi;
    public String firstNameEn;
    /**
     * middleNameHi and lastNameHi have no En counterpart in this class, so only a Hi value can be
     * stored for them.
     */
    public String middleNameHi;
    public String lastNameHi;
    /**
     * Local and permanent addresses are separate pairs, and nothing copies one to the other when
     * they are the same.
     */
    public String localAddressHi;
    public String localAddressEn;
    public String permanentAddressHi;
    public String permanentAddressEn;
    /**
     * Phone numbers are text, so leading zeros and a plus sign are kept. mobileNumber2 can stay
     * null while mobileNumber1 is set.
     */
    public String mobileNumber1;
    public String mobileNumber2;
    public String emailAddress;
    /**
     * The emergency contact is held as Hi and En text plus emergencyNumber. It has no link in code
     * to the EmergencyContact class, so values move between them only by explicit copying.
     */
    public String contactInEmergencyHi;
    public String contactInEmergencyEn;
    public String emergencyNumber;
    /**
     * deptId and designationId sit beside baseDeptId and baseDesignationId. Each of the four is
     * set on its own, so their values can differ.
     */
    public String deptId;
    public String designationId;
    /**
     * The two supervisor codes are stored independently, and a null supervisorEmpCode2 beside a
     * set supervisorEmpCode is accepted.
     */
    public String supervisorEmpCode;
    public String supervisorEmpCode2;
    /**
     * cityId and distId are text ids with base counterparts further down, and neither is checked
     * against the other.
     */
    public String cityId;
    public String distId;
    /**
     * Date fields are plain strings in whatever format the setter receives. Comparing them as
     * strings orders characters, so "9/1" sorts after "10/1".
     */
    public String dateOfJoiningMelaOffice;
    public String dateOfReleaseProposed;
    public String dateOfReleaseActual;
    public String dateOfBirth;
    public String profileStatus;
    /**
     * attemptCount is text, so callers must parse it before counting. For example,
     * "10".compareTo("3") is negative, which ranks 10 below 3 as text.
     */
    public String attemptCount;
    public String lastloginDate;
    /**
     * status, profileStatus and curStatus are three separate text fields, and setting one never
     * updates the others.
     */
    public String status;
    /**
     * createdDate, createdBy, updatedDate and updatedBy are filled only by whoever calls their
     * setters; nothing here stamps them automatically.
     */
    public String createdDate;
    public String createdBy;
    public String updatedDate;
    public String updatedBy;
    /**
     * The base ids mirror deptId, designationId, cityId and distId by name but share no storage
     * with them.
     */
    public String baseDeptId;
    public String baseDesignationId;
    public String baseCityId;
    public String baseDistId;
    /**
     * profilePhoto and fileType are independent text fields, and setting one neither derives nor
     * checks the other.
     */
    public String profilePhoto;
    /**
     * Department code and names sit alongside deptId, and nothing ties their values to it.
     */
    public String deptCode;
    public String deptNameHi;
    public String deptNameEn;
    /**
     * stateCode's getter and setter come last in the class, after fileType's, not next to the
     * department fields.
     */
    public String stateCode;
    /**
     * phoneNum and faxNum are kept as text like the mobile numbers, so formatting characters are
     * preserved.
     */
    public String phoneNum;
    public String faxNum;
    public String curStatus;
    /**
     * id is distinct from empId and dutyId, and each getter returns only its own field.
     */
    public String id;
    public String dutyId;
    /**
     * locationId through lan match ElePoleModel's location_id through lan in camelCase form, plus
     * kmlFilepath. Copying a record between the two classes must be done field by field.
     */
    public String locationId;
    public String locationTypeEn;
    public String locationTypeHi;
    public String referenceNameEn;
    public String referenceNameHi;
    /**
     * zoneId and sectorId stand apart from the zone and sector names and codes below, so setting
     * an id does not update them.
     */
    public String zoneId;
    public String sectorId;
    public String landmarkId;
    public String locationRefId;
    /**
     * kmlFilepath, sectorKmlFilepath and zoneKmlFilepath are three separate path strings, and all
     * start null.
     */
    public String kmlFilepath;
    /**
     * lat and lan are text here but double in NavigationDetailModel. Double.parseDouble(getLat())
     * throws NullPointerException while the field is unset and NumberFormatException on "".
     */
    public String lat;
    public String lan;
    /**
     * contactNum is separate from mobileNumber1, mobileNumber2 and phoneNum.
     */
    public String contactNum;
    /**
     * addressEn and addressHi form a third address pair, apart from the local and permanent ones.
     */
    public String addressEn;
    public String addressHi;
    /**
     * Sector and zone names follow the same Hi and En pairing as the person fields, and each is
     * set on its own.
     */
    public String sectorNameHi;
    public String sectorNameEn;
    public String sectorKmlFilepath;
    public String zoneNameHi;
    public String zoneNameEn;
    /**
     * zoneCode and zoneShortCode are independent, so the short form is not derived from the full
     * code.
     */
    public String zoneCode;
    public String zoneShortCode;
    /**
     * zoneColor and zoneIcon hold text exactly as given, and any interpretation of it is left to
     * callers.
     */
    public String zoneColor;
    public String zoneIcon;
    public String zoneKmlFilepath;
    /**
     * roleId comes with paired names and descriptions. As elsewhere, setting the En value leaves
     * the Hi one untouched.
     */
    public String roleId;
    public String roleNameEn;
    public String roleNameHi;
    public String roleDescrEn;
    public String roleDescrHi;
    public String fileType;

    /**
     * Returns null until setEmpId runs or empId is assigned directly, since the field has no
     * initializer.
     */
    public String getEmpId() {
        return empId;
    }

    /**
     * Stores the reference as given, including null or "". Nothing is trimmed, so " 12" and "12"
     * remain different.
     */
    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstNameHi() {
        return firstNameHi;
    }

    public void setFirstNameHi(String firstNameHi) {
        this.firstNameHi = firstNameHi;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public String getMiddleNameHi() {
        return middleNameHi;
    }

    public void setMiddleNameHi(String middleNameHi) {
        this.middleNameHi = middleNameHi;
    }

    public String getLastNameHi() {
        return lastNameHi;
    }

    public void setLastNameHi(String lastNameHi) {
        this.lastNameHi = lastNameHi;
    }

    public String getLocalAddressHi() {
        return localAddressHi;
    }

    public void setLocalAddressHi(String localAddressHi) {
        this.localAddressHi = localAddressHi;
    }

    public String getLocalAddressEn() {
        return localAddressEn;
    }

    public void setLocalAddressEn(String localAddressEn) {
        this.localAddressEn = localAddressEn;
    }

    public String getPermanentAddressHi() {
        return permanentAddressHi;
    }

    public void setPermanentAddressHi(String permanentAddressHi) {
        this.permanentAddressHi = permanentAddressHi;
    }

    public String getPermanentAddressEn() {
        return permanentAddressEn;
    }

    public void setPermanentAddressEn(String permanentAddressEn) {
        this.permanentAddressEn = permanentAddressEn;
    }

    public String getMobileNumber1() {
        return mobileNumber1;
    }

    public void setMobileNumber1(String mobileNumber1) {
        this.mobileNumber1 = mobileNumber1;
    }

    public String getMobileNumber2() {
        return mobileNumber2;
    }

    public void setMobileNumber2(String mobileNumber2) {
        this.mobileNumber2 = mobileNumber2;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContactInEmergencyHi() {
        return contactInEmergencyHi;
    }

    public void setContactInEmergencyHi(String contactInEmergencyHi) {
        this.contactInEmergencyHi = contactInEmergencyHi;
    }

    public String getContactInEmergencyEn() {
        return contactInEmergencyEn;
    }

    public void setContactInEmergencyEn(String contactInEmergencyEn) {
        this.contactInEmergencyEn = contactInEmergencyEn;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getSupervisorEmpCode() {
        return supervisorEmpCode;
    }

    public void setSupervisorEmpCode(String supervisorEmpCode) {
        this.supervisorEmpCode = supervisorEmpCode;
    }

    public String getSupervisorEmpCode2() {
        return supervisorEmpCode2;
    }

    public void setSupervisorEmpCode2(String supervisorEmpCode2) {
        this.supervisorEmpCode2 = supervisorEmpCode2;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistId() {
        return distId;
    }

    public void setDistId(String distId) {
        this.distId = distId;
    }

    public String getDateOfJoiningMelaOffice() {
        return dateOfJoiningMelaOffice;
    }

    public void setDateOfJoiningMelaOffice(String dateOfJoiningMelaOffice) {
        this.dateOfJoiningMelaOffice = dateOfJoiningMelaOffice;
    }

    public String getDateOfReleaseProposed() {
        return dateOfReleaseProposed;
    }

    public void setDateOfReleaseProposed(String dateOfReleaseProposed) {
        this.dateOfReleaseProposed = dateOfReleaseProposed;
    }

    public String getDateOfReleaseActual() {
        return dateOfReleaseActual;
    }

    public void setDateOfReleaseActual(String dateOfReleaseActual) {
        this.dateOfReleaseActual = dateOfReleaseActual;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(String attemptCount) {
        this.attemptCount = attemptCount;
    }

    /**
     * Returns the text last set, and nothing here updates it on its own.
     */
    public String getLastloginDate() {
        return lastloginDate;
    }

    public void setLastloginDate(String lastloginDate) {
        this.lastloginDate = lastloginDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getBaseDeptId() {
        return baseDeptId;
    }

    public void setBaseDeptId(String baseDeptId) {
        this.baseDeptId = baseDeptId;
    }

    public String getBaseDesignationId() {
        return baseDesignationId;
    }

    public void setBaseDesignationId(String baseDesignationId) {
        this.baseDesignationId = baseDesignationId;
    }

    public String getBaseCityId() {
        return baseCityId;
    }

    public void setBaseCityId(String baseCityId) {
        this.baseCityId = baseCityId;
    }

    public String getBaseDistId() {
        return baseDistId;
    }

    public void setBaseDistId(String baseDistId) {
        this.baseDistId = baseDistId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptNameHi() {
        return deptNameHi;
    }

    public void setDeptNameHi(String deptNameHi) {
        this.deptNameHi = deptNameHi;
    }

    public String getDeptNameEn() {
        return deptNameEn;
    }

    public void setDeptNameEn(String deptNameEn) {
        this.deptNameEn = deptNameEn;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getFaxNum() {
        return faxNum;
    }

    public void setFaxNum(String faxNum) {
        this.faxNum = faxNum;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    /**
     * Reads the id field, not empId.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDutyId() {
        return dutyId;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationTypeEn() {
        return locationTypeEn;
    }

    public void setLocationTypeEn(String locationTypeEn) {
        this.locationTypeEn = locationTypeEn;
    }

    public String getLocationTypeHi() {
        return locationTypeHi;
    }

    public void setLocationTypeHi(String locationTypeHi) {
        this.locationTypeHi = locationTypeHi;
    }

    public String getReferenceNameEn() {
        return referenceNameEn;
    }

    public void setReferenceNameEn(String referenceNameEn) {
        this.referenceNameEn = referenceNameEn;
    }

    public String getReferenceNameHi() {
        return referenceNameHi;
    }

    public void setReferenceNameHi(String referenceNameHi) {
        this.referenceNameHi = referenceNameHi;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getSectorId() {
        return sectorId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public String getLandmarkId() {
        return landmarkId;
    }

    public void setLandmarkId(String landmarkId) {
        this.landmarkId = landmarkId;
    }

    public String getLocationRefId() {
        return locationRefId;
    }

    public void setLocationRefId(String locationRefId) {
        this.locationRefId = locationRefId;
    }

    public String getKmlFilepath() {
        return kmlFilepath;
    }

    public void setKmlFilepath(String kmlFilepath) {
        this.kmlFilepath = kmlFilepath;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getAddressEn() {
        return addressEn;
    }

    public void setAddressEn(String addressEn) {
        this.addressEn = addressEn;
    }

    public String getAddressHi() {
        return addressHi;
    }

    public void setAddressHi(String addressHi) {
        this.addressHi = addressHi;
    }

    public String getSectorNameHi() {
        return sectorNameHi;
    }

    public void setSectorNameHi(String sectorNameHi) {
        this.sectorNameHi = sectorNameHi;
    }

    public String getSectorNameEn() {
        return sectorNameEn;
    }

    public void setSectorNameEn(String sectorNameEn) {
        this.sectorNameEn = sectorNameEn;
    }

    public String getSectorKmlFilepath() {
        return sectorKmlFilepath;
    }

    public void setSectorKmlFilepath(String sectorKmlFilepath) {
        this.sectorKmlFilepath = sectorKmlFilepath;
    }

    public String getZoneNameHi() {
        return zoneNameHi;
    }

    public void setZoneNameHi(String zoneNameHi) {
        this.zoneNameHi = zoneNameHi;
    }

    public String getZoneNameEn() {
        return zoneNameEn;
    }

    public void setZoneNameEn(String zoneNameEn) {
        this.zoneNameEn = zoneNameEn;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneShortCode() {
        return zoneShortCode;
    }

    public void setZoneShortCode(String zoneShortCode) {
        this.zoneShortCode = zoneShortCode;
    }

    public String getZoneColor() {
        return zoneColor;
    }

    public void setZoneColor(String zoneColor) {
        this.zoneColor = zoneColor;
    }

    public String getZoneIcon() {
        return zoneIcon;
    }

    public void setZoneIcon(String zoneIcon) {
        this.zoneIcon = zoneIcon;
    }

    public String getZoneKmlFilepath() {
        return zoneKmlFilepath;
    }

    public void setZoneKmlFilepath(String zoneKmlFilepath) {
        this.zoneKmlFilepath = zoneKmlFilepath;
    }

    /**
     * Returns null until a role id is set, like every other getter here.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public String getRoleNameHi() {
        return roleNameHi;
    }

    public void setRoleNameHi(String roleNameHi) {
        this.roleNameHi = roleNameHi;
    }

    public String getRoleDescrEn() {
        return roleDescrEn;
    }

    public void setRoleDescrEn(String roleDescrEn) {
        this.roleDescrEn = roleDescrEn;
    }

    public String getRoleDescrHi() {
        return roleDescrHi;
    }

    public void setRoleDescrHi(String roleDescrHi) {
        this.roleDescrHi = roleDescrHi;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Accepts any text or null, and the value is not checked against a fixed list of types.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Reads the stateCode field declared among the department fields near the top.
     */
    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

}
