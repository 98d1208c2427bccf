/*
 * Builds the launch configuration for a managed program, driven by its program descriptor.
 * createProgramLaunchConfiguration reads the descriptor and refreshes the RAM settings. It loads
 * the installation parameters and verifies the program resources and native libraries. It then
 * feeds the results, the JDK parameters and a ProgramEnvironment into a
 * ProgramLaunchConfigurationBuilder. Subclasses supply the descriptor location, install and
 * release directories, update server URL, channel and program argument through abstract hooks.
 * Constructor arguments, with "-service" turned into the service-mode flag, travel on to the main
 * class and to getArguments.
 */
package com.calnolio.lnswmgr_kickstart._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.misc.CpuArchitecture;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.RelativeFileSystemPath;
import com.calnolio.lnswmgr_core.KickStarterAPI;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.lnswmgr_core.config.Configuration;
import com.calnolio.lnswmgr_core.config.CustomJDKParameters;
import com.calnolio.lnswmgr_core.config.RAMConfig;
import com.calnolio.lnswmgr_core.config.SoftwareManagerConfigService;
import com.calnolio.lnswmgr_kickstart._internal._dto.ProgramEnvironmentDTO;
import com.calnolio.lnswmgr_update.util.InstalledJdkResolver;
import com.calnolio.lnswmgr_update.util.PathsUtil;
import com.calnolio.lnswmgr_update.util.UpdateUtil;
import com.calnolio.lnswmgr_update.util.VerificationException;
import com.calnolio.lnswmgr_update.util.VerificationUtil;
import com.calnolio.program.DataTransferMethod;
import com.calnolio.program.InstallationParameterValue;
import com.calnolio.program.JdkId;
import com.calnolio.program.JdkParameter;
import com.calnolio.program.NativeLibrary;
import com.calnolio.program.ProgramDescriptor;
import com.calnolio.program.ProgramEnvironment;
import com.calnolio.program.ProgramLaunchConfiguration;
import com.calnolio.program.ProgramLaunchConfigurationBuilder;
import com.calnolio.program.ProgramPaths;
import com.calnolio.program.ProgramResource;
import com.calnolio.program.SwReleaseDirectory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ln.base_data.Data;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_data.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The final createProgramLaunchConfiguration calls the subclass hooks in a fixed order: descriptor
 * path, install directory, update server URL, update channel, variant, edition, build tag and then
 * JDK parameters. Every failure along the way surfaces as a KickStarterException.
 */
abstract class BaseKickStarter
    implements KickStarter
{
    private static final Logger logger = LogManager.getLogger( BaseKickStarter.class );
    /**
     * One mutable list serves two purposes: its contents are handed to the main class as
     * arguments, and getArguments appends them after the program argument.
     */
    private final WList<String> extraArguments = WList.of();
    private final OperatingSystem operatingSystem = OperatingSystem.get();
    private final CpuArchitecture cpuArchitecture = CpuArchitecture.get();
    /**
     * Fixed at construction and handed unchanged into the ProgramEnvironment.
     */
    private final boolean serviceMode;


    BaseKickStarter( @NotNull RList<String> arguments )
    {
        // All arguments are copied before the "-service" check, so the check sees the complete
        // list and its result becomes serviceMode.
        extraArguments.injectAll( arguments );
        serviceMode = extraArguments.absentReturningWasPresent( "-service" );
    }


    @Override
    @NotNull
    public final ProgramLaunchConfiguration createProgramLaunchConfiguration() throws KickStarterException
    {
        // A KickStarterException thrown by the subclass hook propagates unchanged, before anything
        // is read or written.
        FilePath programDescriptorPath = getProgramDescriptorPath();
        logger.info( String.format( "Found ProgramDescriptor at: '%s'", programDescriptorPath.toString() ) );

        ProgramDescriptor descriptor = readProgramDescriptor( programDescriptorPath );

        logger.info( "Creating InvocationConfig..." );
        // Always 1.0 here; it only reaches the ProgramEnvironment.
        double nativeScalingFactor = 1.0;
        DirectoryPath installDir = getInstallDirectory( programDescriptorPath );
        logger.info( "Refreshing RamSettings..." );
        // Runs before getJdkParameters reads from the same parent directory in the start-parameter
        // step below, so both steps work on the descriptor's directory in this order.
        writeRamSettings( descriptor, getParentDirectory( programDescriptorPath ) );
        // A blank bundle name falls back to the file name "unknown.locale". Either name is then
        // resolved inside the program data resource directory, never the program directory.
        String locale = descriptor.dictionaryBundleName.isBlank() ? "unknown.locale" : descriptor.dictionaryBundleName;
        @NotNull
        FilePath dictionaryBundleFile =
            ProgramPaths.get().programDataDirectory.resourceDirectory.filePathOf( locale );

        // Both builders are filled by loadInstallationParameters. The first becomes part of the
        // ProgramEnvironment; the second is only handed to the launch builder near the end, as
        // extra JDK parameters.
        IListBuilder<InstallationParameterValue> installationParameters = IListBuilder.of();
        IListBuilder<String> systemProperties = IListBuilder.of();
        loadInstallationParameters( installDir, installationParameters, systemProperties, descriptor );

        // The key store path and password become null when the config service yields nothing for
        // them.
        ProgramEnvironment programEnvironment =
            ProgramEnvironment.of( installationParameters.build(), serviceMode, UpdateUtil.getCurrentVersion(),
                getReleaseDirectory( programDescriptorPath ), programDescriptorPath, installDir, descriptor.programId,
                descriptor.programName, getUpdateServerUrl(), getUpdateChannel(), Configuration.get()
                    .getProxySettings(), dictionaryBundleFile, Configuration.get().getLanguageTag(), nativeScalingFactor,
                getVariantName(), getEditionName(), getBuildTag(),
                SoftwareManagerConfigService.readKeyStorePath().orElse( null ),
                SoftwareManagerConfigService.readKeyStorePassword().orElse( null ) );

        // Java\Verzeichnis ermitteln.
        JdkId resolvedJdkId = InstalledJdkResolver.resolve( ProgramPaths.get().programDirectory.jdkDirectory,
            descriptor.jdkId );

        // ProgramLaunchConfiguration einrichten:
        ProgramLaunchConfigurationBuilder programLaunchConfigurationBuilder =
            ProgramLaunchConfigurationBuilder.of( ProgramPaths.get() ).version( 2 ).jdkId( resolvedJdkId ).mainClass(
                descriptor.mainClass ).programEnvironment( programEnvironment ).resources(
                resolveProgramResources( descriptor ) ).mainModule( descriptor.mainModule ).startWithClasspath(
                descriptor.startWithClasspath );

        // NativeLibs prüfen.
        RSet<DirectoryPath> nativeLibraryDirectories = verifyNativeLibraryDirectories( descriptor );

        // An empty set means no descriptor resource extracts native libraries for this OS and CPU.
        // In that case neither java.library.path nor any native directory is configured.
        if ( !nativeLibraryDirectories.isEmpty() )
        {
            String systemLibPathParameter = System.getProperty( "java.library.path", "" );

            // the system library path is only passed on if it is set
            if ( !systemLibPathParameter.isEmpty() )
            {
                programLaunchConfigurationBuilder.systemNativeLibraries( systemLibPathParameter );
            }

            programLaunchConfigurationBuilder.nativeDirectories( nativeLibraryDirectories );
        }

        // Start Parameters
        ObjectIterable<String> jdkParameters =
            buildJdkParameters( resolvedJdkId, descriptor, getJdkParameters( getParentDirectory(
                programDescriptorPath ) ) );
        // The java.security override is appended after the custom and RAM-derived parameters. It
        // points at the file "java.security" in the program's JDK directory.
        jdkParameters = jdkParameters.followedBy(
            "-Djava.security.properties=" + ProgramPaths.get().programDirectory.jdkDirectory.filePathOf(
                "java.security" ) );

        // systemProperties are passed in a second jdkParameters call further down, after this one.
        programLaunchConfigurationBuilder.jdkParameters( jdkParameters );

        // Only the JSON transfer method gets the environment serialized through
        // ProgramEnvironmentDTO. Other methods leave the environment string unset.
        if ( descriptor.dataTransferMethod == DataTransferMethod.JSON )
        {
            programLaunchConfigurationBuilder.programEnvironmentString(
                ProgramEnvironmentDTO.of( programEnvironment ).toJson() );
        }
        programLaunchConfigurationBuilder.jdkParameters( systemProperties );

        // the remaining arguments are passed to the main class
        programLaunchConfigurationBuilder.mainClassArguments( extraArguments );
        // Any builder failure propagates directly; nothing here catches it.
        return programLaunchConfigurationBuilder.build();
    }


    @Override
    @NotNull
    public final String[] getArguments()
    {
        // The program argument always comes first. For example, constructor arguments ["a","b"]
        // with getProgramArgument returning "p" give ["p","a","b"].
        final WList<String> arguments = WList.of();
        arguments.inject( getProgramArgument() );
        arguments.injectAll( extraArguments );

        return arguments.toArray( String.class );
    }


    /**
     * Returns the same list instance the launch configuration uses, typed as RList.
     */
    RList<String> getExtraArguments()
    {
        return extraArguments;
    }


    /**
     * Reads the custom JDK parameters for the descriptor and prepends
     * "-XX:+UseCompactObjectHeaders" when the resolved JDK's major version is 25 or higher. For
     * example, a major version of 25 puts that flag in front of the custom parameters, while 21
     * leaves them unchanged.
     */
    @NotNull
    static ObjectIterable<String> buildJdkParameters( @NotNull JdkId jdkId, @NotNull ProgramDescriptor descriptor,
        @NotNull ObjectIterable<JdkParameter> configuredParameters )
    {
        ObjectIterable<String> jdkParameters = CustomJDKParameters.readJdkParameters( descriptor, configuredParameters );

        if ( jdkId.jdkVersionId.majorNo >= 25 )
        {
            jdkParameters = IList.of( "-XX:+UseCompactObjectHeaders" ).followedBy( jdkParameters );
        }
        return jdkParameters;
    }


    /**
     * The value placed first in the array built by getArguments.
     */
    abstract String getProgramArgument();


    /**
     * The path whose parent directory also serves as the location for RAM settings and JDK
     * parameters.
     */
    @NotNull
    abstract FilePath getProgramDescriptorPath() throws KickStarterException;


    /**
     * Receives the descriptor path; the result is both where installation parameters are loaded
     * from and a field of the environment.
     */
    @NotNull
    abstract DirectoryPath getInstallDirectory( FilePath programDescriptorPath );


    /**
     * May be null; the value is passed into the ProgramEnvironment as is.
     */
    @Nullable
    abstract SwReleaseDirectory getReleaseDirectory( FilePath programDescriptorPath );


    /**
     * By default reads the parameters stored in the descriptor's parent directory; subclasses may
     * override it.
     */
    @NotNull
    ObjectIterable<JdkParameter> getJdkParameters( @NotNull DirectoryPath parentDirectory )
    {
        return CustomJDKParameters.readParameters( parentDirectory );
    }


    /**
     * Overridable; by default the descriptor file's own directory.
     */
    @NotNull
    DirectoryPath getParentDirectory( @NotNull FilePath programDescriptorPath )
    {
        return programDescriptorPath.parent();
    }


    /**
     * Stored in the ProgramEnvironment together with the update channel.
     */
    @NotNull
    abstract String getUpdateServerUrl();


    @NotNull
    abstract String getUpdateChannel();


    /**
     * The variant, edition and build tag all default to null; subclasses override them to fill the
     * matching environment fields.
     */
    @Nullable
    String getVariantName()
    {
        return null;
    }


    @Nullable
    String getEditionName()
    {
        return null;
    }


    @Nullable
    String getBuildTag()
    {
        return null;
    }


    /**
     * Walks the descriptor's resources in order and considers only those that VerificationUtil
     * marks as required. Each one is located, and it is collected only when it applies to this OS
     * and CPU and is flagged for the module path. Location and verification happen before the
     * platform check, so a required resource for another platform must still exist or pass
     * verification.
     */
    @NotNull
    private ObjectIterable<FilePath> resolveProgramResources( @NotNull ProgramDescriptor descriptor )
        throws KickStarterException
    {
        logger.info( "Verifying program resources..." );
        final WList<FilePath> result = WList.of();

        for ( final ProgramResource programResource : descriptor.programResources )
        {
            if ( VerificationUtil.isRequiredResource( descriptor, programResource ) )
            {
                try
                {
                    logger.trace(
                        String.format( "Verifying program resource '%s' addToModulePath='%s' os='%s' architecture='%s'",
                            programResource.relativePath, programResource.addToModulePath,
                            programResource.operatingSystem == null ? "all" : programResource.operatingSystem,
                            programResource.cpuArchitecture == null ? "all" : programResource.cpuArchitecture ) );

                    @NotNull
                    FilePath resourcePath = ProgramPaths.get().programDirectory.resourceDirectory.filePathOf(
                        programResource.relativePath );
                    // A copy already in the program directory is used without a checksum check.
                    // Only the fallback copy in the program data directory is verified against
                    // checksum and length.
                    if ( !resourcePath.exists() )
                    {
                        resourcePath = ProgramPaths.get().programDataDirectory.resourceDirectory.filePathOf(
                            programResource.relativePath );
                        VerificationUtil.checkFile( resourcePath, programResource.checksum, programResource.length );
                    }

                    if ( programResource.isApplicableFor( operatingSystem ) &&
                        programResource.isApplicableFor( cpuArchitecture ) )
                    {
                        if ( programResource.addToModulePath )
                        {
                            result.inject( resourcePath );
                        }
                    }
                }
                catch ( IOException | VerificationException e )
                {
                    // An I/O or verification failure on any single resource aborts the whole
                    // launch configuration.
                    throw new KickStarterException( e );
                }
            }
        }

        return result;
    }


    /**
     * Collects the directories that hold native libraries for this OS and CPU, taking only
     * resources flagged to extract them. Each library is looked up under "nativelibs" plus the
     * per-resource subdirectory from PathsUtil. The program directory is tried first; otherwise
     * the program data directory is used, where the file is verified.
     */
    private RSet<DirectoryPath> verifyNativeLibraryDirectories( @NotNull ProgramDescriptor descriptor )
        throws KickStarterException
    {
        logger.info( "Verifying native libs..." );
        @NotNull
        DirectoryPath nativeLibsResourceDir =
            ProgramPaths.get().programDirectory.resourceDirectory.directoryPathOf( "nativelibs" );
        @NotNull
        DirectoryPath nativeLibsProgramDataResourceDir =
            ProgramPaths.get().programDataDirectory.resourceDirectory.directoryPathOf( "nativelibs" );

        WSet<DirectoryPath> nativeLibDirectories = WSet.of();

        for ( final ProgramResource programResource : descriptor.programResources )
        {
            if ( !programResource.isApplicableFor( operatingSystem ) ||
                !programResource.isApplicableFor( cpuArchitecture ) || !programResource.extractNativeLibraries )
            {
                continue;
            }

            @NotNull
            RelativeFileSystemPath programResourcePath = programResource.relativePath;
            logger.trace( String.format( "Verifying native libs from program resource '%s'", programResourcePath ) );

            RelativeFileSystemPath nativeLibsSubDir = PathsUtil.getNativeLibsDirName( programResourcePath );

            @NotNull
            DirectoryPath programNativeLibsDir = nativeLibsResourceDir.directoryPathOf( nativeLibsSubDir );
            @NotNull
            DirectoryPath programDataNativeLibsDir =
                nativeLibsProgramDataResourceDir.directoryPathOf( nativeLibsSubDir );

            for ( final NativeLibrary nativeLib : programResource.nativeLibraries )
            {
                logger.trace( String.format( " Verifying native lib '%s'", nativeLib.path ) );

                try
                {
                    @NotNull
                    FilePath fileToCheck = programNativeLibsDir.filePathOf( nativeLib.path );
                    if ( !fileToCheck.exists() )
                    {
                        fileToCheck = programDataNativeLibsDir.filePathOf( nativeLib.path );
                        VerificationUtil.checkFile( fileToCheck, nativeLib.checksum, nativeLib.length );
                    }

                    // The library's parent directory is recorded rather than the subdirectory,
                    // because nativeLib.path may contain folders. Being a set, several libraries
                    // in one folder yield a single entry.
                    nativeLibDirectories.present( fileToCheck.parent() );
                }
                catch ( IOException | VerificationException e )
                {
                    // The first missing or invalid library stops the loop and fails the launch.
                    throw new KickStarterException( e );
                }
            }
        }

        return nativeLibDirectories;
    }


    /**
     * Wraps a read failure in a German UI message, with the descriptor path substituted for "%s",
     * and keeps the IOException as the cause.
     */
    @NotNull
    private ProgramDescriptor readProgramDescriptor( @NotNull FilePath programDescriptorPath )
        throws KickStarterException
    {
        try
        {
            return ProgramDescriptor.read( programDescriptorPath, ProgramPaths.get().resourceVerifierLookup() );
        }
        catch ( IOException e )
        {
            throw new KickStarterException(
                UIText.textDE( "Der Programmdeskriptor '%s' konnte nicht gelesen werden." ).param( "%s",
                    Text.safeValueOf( programDescriptorPath.toString() ) ).build(), e );
        }
    }


    /**
     * Reads the stored attributes from the install directory and adds one installation parameter
     * per attribute, iterating in the order of the returned map. A JSON descriptor stores the
     * display string; any other method stores the encoded form. An attribute whose identifier the
     * descriptor declares with a non-null system property name also becomes "-D<name>=<display
     * string>".
     */
    private static void loadInstallationParameters( @NotNull DirectoryPath installDir,
        @NotNull IListBuilder<InstallationParameterValue> installationParameters,
        @NotNull IListBuilder<String> systemProperties, @NotNull ProgramDescriptor descriptor )
        throws KickStarterException
    {
        try
        {
            logger.info( "Loading installation parameters from install dir: " + installDir );

            Map<String, Data> attributes = KickStarterAPI.loadProgramArgumentsFile( installDir );
            logger.trace( String.format( "Found %s installation parameters", attributes.size() ) );

            final Map<String, String> paramIdentifiers = new HashMap<>();
            // If the descriptor declares an identifier twice, the later property name overwrites
            // the earlier one in this map.
            descriptor.installationParameters.forEach( parameter ->
                paramIdentifiers.put( parameter.identifier, parameter.systemPropertyName ) );

            for ( final Map.Entry<String, Data> entry : attributes.entrySet() )
            {
                final String identifier = entry.getKey();
                final String stringValue = entry.getValue().encodeObject();
                final String displayValue = DisplayDataFormatContextManager.toDisplayString( entry.getValue() );

                logger.trace( String.format( "Adding installation parameter. identifier = '%s' value = '%s'", identifier,
                    stringValue ) );
                if ( descriptor.dataTransferMethod == DataTransferMethod.JSON )
                {
                    installationParameters.inject( InstallationParameterValue.of( identifier, displayValue ) );
                }
                else
                {
                    installationParameters.inject( InstallationParameterValue.of( identifier, stringValue ) );
                }

                // Two checks are needed because a declared identifier may map to a null property
                // name. Such identifiers, and undeclared ones, add no system property but are
                // still kept as installation parameters above.
                if ( paramIdentifiers.containsKey( identifier ) )
                {
                    if ( paramIdentifiers.get( identifier ) != null )
                    {
                        systemProperties.inject( "-D" + paramIdentifiers.get( identifier ) + "=" + displayValue );
                    }
                }
            }
        }
        catch ( IOException e )
        {
            throw new KickStarterException( e );
        }
    }


    /**
     * Uses the UI text carried by a RAMConfigException as the user-facing message. A plain
     * IOException is wrapped without any extra text.
     */
    private static void writeRamSettings( ProgramDescriptor programDescriptor, DirectoryPath parentDirectory )
        throws KickStarterException
    {
        try
        {
            RAMConfig config = new RAMConfig( programDescriptor, parentDirectory );
            config.writeRAMSettingsToJDKParameters();
        }
        catch ( RAMConfig.RAMConfigException e )
        {
            throw new KickStarterException( e.getUIText(), e );
        }
        catch ( IOException e )
        {
            throw new KickStarterException( e );
        }
    }
}
